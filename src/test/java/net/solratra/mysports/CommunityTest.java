/*
 * Robolectric tests drive the community people screen and the 初练指南 source list against
 * TestBackend's in-process server, comparing the rows laid out on screen with the server's State.
 * Helpers find a tab's page by its pager fragment tag, wait for its RecyclerView to lay out rows,
 * and read the row titles. Another helper builds the expected public combinations of a source,
 * newest first. The tests cover listing, recreation, paging by scrolling, play counting, and the
 * mini player lying over the list.
 */
package net.solratra.mysports;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.solratra.mysports.mvp.activity.element.ElementCommunityActivity;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.fragment.HomeFragment;
import net.solratra.mysports.utils.DeviceUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community people and combination lists by source, with play. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** The list of one tab, once its first page came. */
    static RecyclerView list(ElementCommunityActivity screen, int tab) {
        // The tag has the "android:switcher:<pager id>:<position>" form that a
        // FragmentPagerAdapter gives its pages, so tab is the page position; the page's view is
        // read at once, so it must already be attached.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        // Returning only after a row exists means callers read the first page's rows, not an empty
        // list still waiting on the server.
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The titles of the rows laid out, top to bottom. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are read, not the whole adapter, so rows scrolled off
            // or never bound are absent from the result.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The server's public combinations of a source, newest first. */
    static List<State.Combination> latest(String source) {
        List<State.Combination> out = new ArrayList<>();
        // Reads the server's live State, so a change made by a test shows up here too.
        for (State.Combination c : TestBackend.server().state().combinations.values()) {
            if (source.equals(c.source) && c.isPublic) {
                out.add(c);
            }
        }
        // Arguments are swapped so that a larger created value sorts first.
        out.sort((a, b) -> Long.compare(b.created, a.created));
        return out;
    }

    /** Opens the 初练指南 list from its 'more' link on the home tab. */
    static ElementCommunityActivity startGuide() {
        MainActivity main = StartTest.startApp();
        // Finds the home section headed 初练指南 and taps its 'more' link, which starts the source
        // screen from main.
        TestBackend.click(HomeTest.group(HomeTest.page(main, HomeFragment.class).getView(), "初练指南")
                .findViewById(R.id.tv_theme_title_more));
        return TestBackend.next(main, ElementCommunityActivity.class);
    }

    /** The bottom edge of a view in the window. */
    static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates let views under different parents be compared; the bottom is the top
        // y plus the height.
        return at[1] + view.getHeight();
    }

    /**
     * The 3000dp-tall window lets every user's row be laid out at once, so titles() sees all the
     * names.
     */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void peopleScreenListsTheServersUsersInBothTabs() {
        MainActivity main = StartTest.startApp();
        // Keeps the new user's nickname to show that it is missing from the second tab.
        String fresh = TestBackend.register("13900005701").nickName;
        TestBackend.click(main.findViewById(R.id.ll_community));
        ElementCommunityActivity people = TestBackend.next(main, ElementCommunityActivity.class);
        assertEquals(2, HomeTest.loadedBanner(people.getWindow().getDecorView()).getAdapter().getCount());

        List<String> registered = new ArrayList<>();
        // Guests are left out, since only registered users are expected in the first tab.
        for (State.User u : TestBackend.server().state().users) {
            if (!u.isGuest()) {
                registered.add(u.nickName);
            }
        }
        RecyclerView topList = list(people, 0);
        List<String> top = titles(topList), recent = titles(list(people, 1));
        // Compares the adapter's count, not the laid-out rows, so the number is exact even if a
        // row were off screen.
        assertEquals(registered.size(), topList.getAdapter().getItemCount());
        assertTrue(top.containsAll(registered));
        assertEquals("桩功老张", top.get(0));
        // The second tab lists only people who trained: the seed's five, not the new user.
        assertTrue(recent.containsAll(registered.subList(0, 5)));
        assertFalse(recent.contains(fresh));
    }

    @Test
    public void peopleAndSourceScreensShowTheirListsAgainWhenRecreated() {
        MainActivity main = StartTest.startApp();
        TestBackend.click(main.findViewById(R.id.ll_community));
        TestBackend.click(HomeTest.group(HomeTest.page(main, HomeFragment.class).getView(), "初练指南")
                .findViewById(R.id.tv_theme_title_more));
        // Both taps above queued an intent on main: the first pass builds the people screen, the
        // second the source screen, since getNextStartedActivity takes them in start order.
        for (int i = 0; i < 2; i++) {
            ActivityController<ElementCommunityActivity> screen = Robolectric.buildActivity(ElementCommunityActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            List<String> shown = titles(list(screen.get(), 0));
            // Recreating rebuilds the activity and its pages; list() then waits again for rows on
            // the new instance before comparing.
            screen.recreate();
            assertEquals(shown, titles(list(screen.get(), 0)));
        }
    }

    @Test
    public void sourceScreenListsTheLatestAndLoadMoreAppendsTheNextPage() {
        ElementCommunityActivity guide = startGuide();
        List<State.Combination> expected = latest("jsz_start");
        RecyclerView list = list(guide, 0);
        assertEquals(expected.get(0).title, titles(list).get(0));
        // The first page holds ten entries.
        assertEquals(10, list.getAdapter().getItemCount());

        // A scroll far past the end reaches the last row, which asks for the next page.
        list.scrollBy(0, 100000);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 10);
        // The second page adds at most ten more: with 14 public guides the count is 14, with 30 it
        // is 20.
        assertEquals(Math.min(20, expected.size()), list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        TestBackend.waitFor(() -> true);
        List<String> shown = titles(list);
        // The last laid-out row is the oldest combination, so every page has been loaded.
        assertEquals(expected.get(expected.size() - 1).title, shown.get(shown.size() - 1));
        // The laid-out rows are the list's tail, so row i is entry expected.size() - shown.size()
        // + i: with 22 entries and 14 rows shown, entry 10 is row 2.
        assertEquals(expected.get(10).title, shown.get(shown.size() - expected.size() + 10));
    }

    @Test
    public void thePlayButtonOfAnEntryWithoutAudioPlaysNothing() {
        List<State.Combination> guides = latest("jsz_start");
        // The tenth guide is the last row of the first page; its server copy gets no audios, and
        // the finally block restores them.
        State.Combination silent = guides.get(9);
        List<Map<String, Object>> audios = silent.audios;
        silent.audios = new ArrayList<>();
        AudioTest.connectPlayerService();
        try {
            ElementCommunityActivity guide = startGuide();
            RecyclerView list = list(guide, 0);
            // Scrolls 200 px at a time until the silent entry's row is laid out.
            while (!titles(list).contains(silent.title)) {
                list.scrollBy(0, 200);
                TestBackend.waitFor(() -> true);
            }
            // Sums every guide's plays before the taps, so a count added to any guide would show.
            int plays = guides.stream().mapToInt(c -> c.playCount).sum();
            TestBackend.click(list.getChildAt(titles(list).indexOf(silent.title)).findViewById(R.id.fl_play));
            // Tapping play on an entry with no audio opens no screen.
            assertNull(shadowOf(guide).getNextStartedActivity());
            // Another entry's play is counted, and only that one.
            State.Combination other = latest("jsz_start").stream().filter(c -> c.title.equals(titles(list).get(0))).findFirst().get();
            int before = other.playCount;
            TestBackend.click(list.getChildAt(0).findViewById(R.id.fl_play));
            TestBackend.waitFor(() -> other.playCount == before + 1);
            // The total rose by exactly one, so the silent entry's tap counted nothing.
            assertEquals(plays + 1, guides.stream().mapToInt(c -> c.playCount).sum());
        } finally {
            silent.audios = audios;
            AudioTest.disconnectPlayerService();
        }
    }

    @Test
    @Config(shadows = ClockedAudioTrack.class)
    public void anItemOpensItsDetailAndItsPlayButtonCountsThePlay() {
        AudioTest.connectPlayerService();
        try {
            ElementCommunityActivity guide = startGuide();
            State.Combination first = latest("jsz_start").get(0);
            RecyclerView list = list(guide, 0);

            int plays = first.playCount;
            TestBackend.click(list.getChildAt(0).findViewById(R.id.fl_play));
            TestBackend.waitFor(() -> first.playCount == plays + 1);

            // The mini player lies over the window: its bar sits at the content's bottom edge, and
            // a tap on a row above it still reaches the list. The host draws no navigation bar, so
            // here the content runs on under the margin the app keeps for one.
            View decor = guide.getWindow().getDecorView();
            View bar = (View) decor.findViewById(R.id.iv_play_pause).getParent();
            TestBackend.waitFor(bar::isShown);
            // The bar's bottom sits at the content's bottom less the navigation bar height that
            // DeviceUtils reports.
            assertEquals(bottom(decor.findViewById(android.R.id.content)) - DeviceUtils.getNavigationBarHeight(guide), bottom(bar));
            View row = list.getChildAt(0);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            // The tap point, 5 px inside the row's top, lies above the bar's top edge, so the bar
            // cannot cover it.
            assertTrue(row.isShown() && at[1] + 5 < bottom(bar) - bar.getHeight());
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Down and up at one point, sent through the decor view, so the overlay gets the
                // chance to take the touch before the list does.
                decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
            }
            TestBackend.waitFor(() -> true);
            Intent detail = shadowOf(guide).getNextStartedActivity();
            assertEquals(ElementDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The detail intent carries the tapped combination's oid.
            assertEquals(first.oid, detail.getLongExtra("intent_delivery_element_combination_id", 0));

            // Closing the screen takes its page's bar off the window and the page off the player,
            // which plays on: nothing writes the closed bar's time any more.
            TextView time = bar.findViewById(R.id.tv_current_time);
            Instrumentation in = InstrumentationRegistry.getInstrumentation();
            // Pause, stop and destroy are driven by hand on this same instance, so its views and
            // the player stay reachable for the checks.
            in.callActivityOnPause(guide);
            in.callActivityOnStop(guide);
            in.callActivityOnDestroy(guide);
            // The bar is no longer in the decor view once the screen is destroyed.
            assertNull(decor.findViewById(R.id.iv_play_pause));
            // A marker text: any later time update reaching this view would replace it.
            time.setText("-");
            // Lets 2.5 s pass on the uptime clock while the audio plays on.
            long until = SystemClock.uptimeMillis() + 2500;
            TestBackend.waitFor(() -> SystemClock.uptimeMillis() > until);
            // The first player keeps playing after its screen is gone.
            assertTrue(AudioTest.player(1).isPlaying());
            assertEquals("-", time.getText().toString());
        } finally {
            AudioTest.disconnectPlayerService();
        }
    }
}
