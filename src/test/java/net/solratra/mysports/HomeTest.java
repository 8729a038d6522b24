/*
 * Drives the home tab and the relieve tab of MainActivity against the test backend's banners and
 * top-5 groups. The static helpers are shared: page finds a tab's fragment, loadedBanner waits for
 * its banner, and texts flattens the shown strings so that group order can be checked by index.
 * group finds a heading's row, and byLongTitle maps a shown title back to the server's combination
 * to check its source. whileOnly temporarily hides the server's other entries of a source so that
 * a refresh returns fewer of them, then restores them.
 */
package net.solratra.mysports;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.solratra.mysports.component.banner.Banner;
import net.solratra.mysports.component.smartrefreshlayout.SmartRefreshLayout;
import net.solratra.mysports.mvp.activity.WebViewActivity;
import net.solratra.mysports.mvp.activity.element.ElementCommunityActivity;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.mvp.fragment.HomeFragment;
import net.solratra.mysports.mvp.fragment.RelieveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the relieve tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns the first attached fragment of the given type, so if two instances exist the earlier
     * one in the fragment manager's list wins.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not in MainActivity");
    }

    /** The banner's pager, once the server's banners came and the first image was loaded into it. */
    static ViewPager loadedBanner(View root) {
        // The banner's first child is taken as its ViewPager. The wait covers the whole path:
        // adapter set from the server's banners, a page attached, and its image drawable loaded.
        ViewPager pages = (ViewPager) ((Banner) root.findViewById(R.id.bannerView)).getChildAt(0);
        TestBackend.waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        return pages;
    }

    /** The texts shown under view, in screen order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden views and empty texts are left out, so indexes into the result skip slots that
        // show nothing. Children are walked depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row of a top-5 list whose heading is title. */
    static View group(View tab, String title) {
        // Waits for the heading to be shown at all before scanning, because the list fills in from
        // the server later. The two tabs name their list differently, so whichever id is present
        // is used.
        TestBackend.waitFor(() -> texts(tab).contains(title));
        RecyclerView list = tab.findViewById(tab.findViewById(R.id.recyclerView) != null ? R.id.recyclerView : R.id.mRecyclerView);
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // layout is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_theme_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no group " + title);
    }

    static State.Combination byLongTitle(String longTitle) {
        // Linear scan over every combination on the server. A long title shared by two
        // combinations yields whichever the map's iteration meets first.
        for (State.Combination c : TestBackend.server().state().combinations.values()) {
            if (longTitle.equals(c.longTitle)) {
                return c;
            }
        }
        throw new AssertionError("no combination " + longTitle);
    }

    /** Runs check while the server lists, of source, only the entry titled keep. */
    static void whileOnly(String source, String keep, Runnable check) {
        List<State.Combination> hidden = new ArrayList<>();
        for (State.Combination c : TestBackend.server().state().combinations.values()) {
            // Only public entries of the source that match keep by neither title nor long title
            // are hidden, and only those are recorded, so entries that were already private stay
            // private afterwards.
            if (source.equals(c.source) && c.isPublic && !keep.equals(c.title) && !keep.equals(c.longTitle)) {
                c.isPublic = false;
                hidden.add(c);
            }
        }
        // The finally restores visibility even when check fails, so later tests in the same
        // backend still see the full lists.
        try {
            check.run();
        } finally {
            hidden.forEach(c -> c.isPublic = true);
        }
    }

    @Test
    public void homeTabShowsHomeBannersAndTheThreeTop5Groups() {
        MainActivity main = StartTest.startApp();
        View home = page(main, HomeFragment.class).getView();
        assertEquals(3, loadedBanner(home).getAdapter().getCount());
        group(home, "原创分享");
        List<String> shown = texts(home);
        // All three headings must appear, in this order, after the first shown text.
        int start = shown.indexOf("初练指南"), articles = shown.indexOf("桩功漫谈"), share = shown.indexOf("原创分享");
        assertTrue(shown.toString(), 0 < start && start < articles && articles < share);
        // The second text after a heading is read as that group's first item, and its source on
        // the server must match the group.
        assertEquals("jsz_start", byLongTitle(shown.get(start + 2)).source);
        assertEquals("jsz_articles", byLongTitle(shown.get(articles + 2)).source);
        // The group carries its own items, not another group's.
        assertEquals(Arrays.asList("老张的分享", "午休十分钟"), shown.subList(share + 2, share + 4));
    }

    @Test
    public void relieveTabShowsSootheBannersAndItsGroups() {
        MainActivity main = StartTest.startApp();
        main.viewPager.setCurrentItem(1);
        View relieve = page(main, RelieveFragment.class).getView();
        assertEquals(2, loadedBanner(relieve).getAdapter().getCount());
        group(relieve, "心灵漫步");
        List<String> shown = texts(relieve);
        // Drops every text before "训练记录", so the headings are searched only after it. comb > 0
        // then also requires something between that text and the first heading.
        shown = shown.subList(shown.indexOf("训练记录"), shown.size());
        int comb = shown.indexOf("元素社区"), life = shown.indexOf("减压方案"), soul = shown.indexOf("心灵漫步");
        assertTrue(shown.toString(), comb > 0 && life > comb && soul > life);
        assertEquals("comb", byLongTitle(shown.get(comb + 2)).source);
        assertEquals("life", byLongTitle(shown.get(life + 2)).source);
        assertEquals("soul", byLongTitle(shown.get(soul + 2)).source);
    }

    @Test
    public void aRefreshedGroupWithFewerEntriesShowsOnlyThose() {
        MainActivity main = StartTest.startApp();
        View home = page(main, HomeFragment.class).getView();
        // Remembers the fifth item so that, once it is the only public entry, it should move into
        // the first slot.
        String last = TestBackend.text(group(home, "初练指南"), R.id.tv_05);
        whileOnly("jsz_start", last, () -> {
            ((SmartRefreshLayout) home.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
            // Waits on the first slot changing, which proves the refreshed data replaced the old
            // rows.
            TestBackend.waitFor(() -> last.equals(TestBackend.text(group(home, "初练指南"), R.id.tv_01)));
            View row = group(home, "初练指南");
            List<String> shown = texts(row);
            // After the first two texts, the row must show nothing but the single remaining title,
            // so leftover titles from before the refresh would fail here.
            assertEquals(Collections.singletonList(last), shown.subList(2, shown.size()));
            TestBackend.click(row.findViewById(R.id.iv_02));
            // An empty slot must not start any activity when tapped.
            assertNull(shadowOf(main).getNextStartedActivity());
        });

        main.viewPager.setCurrentItem(1);
        View relieve = page(main, RelieveFragment.class).getView();
        // On this tab the second item is kept, so after the refresh it becomes the first slot.
        String second = TestBackend.text(group(relieve, "元素社区"), R.id.tv_02);
        whileOnly("comb", second, () -> {
            ((SmartRefreshLayout) relieve.findViewById(R.id.smartRefreshLayout)).autoRefresh();
            TestBackend.waitFor(() -> second.equals(TestBackend.text(group(relieve, "元素社区"), R.id.tv_01)));
            View row = group(relieve, "元素社区");
            for (int id : new int[]{R.id.tv_02, R.id.tv_03, R.id.tv_04}) {
                // These slots are read directly rather than through texts, so they must hold the
                // empty string, not merely be hidden.
                assertEquals("", TestBackend.text(row, id));
            }
            TestBackend.click(row.findViewById(R.id.iv_02));
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }

    @Test
    public void anItemOpensItsDetail() {
        MainActivity main = StartTest.startApp();
        TextView first = group(page(main, HomeFragment.class).getView(), "初练指南").findViewById(R.id.tv_01);
        TestBackend.click(first);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ElementDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the combination's oid as a long extra. The default of 0 makes a
        // missing extra fail the comparison.
        assertEquals(byLongTitle(first.getText().toString()).oid,
                next.getLongExtra("intent_delivery_element_combination_id", 0));
    }

    @Test
    public void aVipItemSendsANonVipUserToOpenVip() {
        MainActivity main = StartTest.startApp();
        View row = group(page(main, HomeFragment.class).getView(), "桩功漫谈");
        // badges and titles are parallel: the badge at index i marks the title at index i.
        int[] badges = {R.id.vip_01, R.id.vip_02, R.id.vip_03, R.id.vip_04, R.id.vip_05};
        int[] titles = {R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04, R.id.tv_05};
        // Stops at the first visible badge, checks the server agrees it is a VIP item, and expects
        // the start-up user to be sent to OpenVipMainActivity. The test fails if no badge is
        // visible.
        for (int i = 0; i < badges.length; i++) {
            if (row.findViewById(badges[i]).getVisibility() == View.VISIBLE) {
                TextView item = row.findViewById(titles[i]);
                assertTrue(byLongTitle(item.getText().toString()).comVip);
                TestBackend.click(item);
                assertEquals(OpenVipMainActivity.class.getName(),
                        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
                return;
            }
        }
        throw new AssertionError("no VIP badge shown");
    }

    @Test
    public void bannersOpenTheirSchemas() {
        MainActivity main = StartTest.startApp();
        ViewPager pages = loadedBanner(page(main, HomeFragment.class).getView());
        // Jumping to page 1 without animation leaves pages 0, 1 and 2 attached, since a ViewPager
        // keeps one page on each side by default. The wait ensures all three are there to click.
        pages.setCurrentItem(1, false);
        TestBackend.waitFor(() -> pages.getChildCount() == 3);
        // A set is used because child order need not match page order. Each click is recorded by
        // the screen it opened and the key extra it carried.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            TestBackend.click(pages.getChildAt(i));
            Intent next = shadowOf(main).getNextStartedActivity();
            String cls = next.getComponent().getClassName();
            if (cls.equals(ElementCommunityActivity.class.getName())) {
                opened.add("community " + next.getStringExtra("source"));
            } else if (cls.equals(ElementDetailActivity.class.getName())) {
                opened.add("detail " + next.getLongExtra("intent_delivery_element_combination_id", 0));
            } else if (cls.equals(WebViewActivity.class.getName())) {
                opened.add("web " + next.getStringExtra("url"));
            }
        }
        State state = TestBackend.server().state();
        // The web banner's expected address comes from the first home banner whose schema starts
        // with "/", resolved by the server's url method.
        String page = state.banners.stream().filter(b -> b.target.equals("home") && b.schema.startsWith("/"))
                .map(b -> state.url(b.schema)).findFirst().get();
        assertEquals(new HashSet<>(Arrays.asList("community 初练指南", "detail 501", "web " + page)), opened);
    }
}
