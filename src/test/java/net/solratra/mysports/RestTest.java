/*
 * Starts the app first, so the backend replacement is running and a MainActivity exists to serve
 * as the Intents' source. Then it builds three screens straight from explicit Intents and checks
 * each screen's title. The list screen must also hold ten rows as soon as setup() returns. The
 * share screen is recreated before its check, so its title must survive the rebuild.
 */
package net.solratra.mysports;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import net.solratra.mysports.mvp.activity.ListExampleActivity;
import net.solratra.mysports.mvp.activity.element.ElementShareListActivity;
import net.solratra.mysports.mvp.activity.mine.vip.VipMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * The screens of this version that nothing starts open from their own Intent. Every BaseActivity
 * binds its `toolbar` as a LinearLayout, so a layout whose toolbar is another kind of view stops
 * its screen from opening (the list template's did).
 */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

    @Test
    public void unreachedScreensOpenFromTheirIntents() {
        // startApp is needed for its side effects (server up, permissions granted); the
        // MainActivity it returns only serves as the Context of each Intent.
        MainActivity main = StartTest.startApp();
        ListExampleActivity list = Robolectric.buildActivity(ListExampleActivity.class,
                new Intent(main, ListExampleActivity.class)).setup().get();
        assertEquals("下拉列表刷新", TestBackend.text(list.getWindow().getDecorView(), R.id.tv_title));
        // No wait comes before this check, so the ten rows must already be in the adapter when
        // setup() returns.
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        VipMainActivity vip = Robolectric.buildActivity(VipMainActivity.class, new Intent(main, VipMainActivity.class)).setup().get();
        assertEquals("专属福利", TestBackend.text(vip.getWindow().getDecorView(), R.id.tv_title));
        // The controller is kept rather than the activity because recreate() replaces the
        // instance, and share.get() then returns the new one.
        ActivityController<ElementShareListActivity> share = Robolectric.buildActivity(ElementShareListActivity.class,
                new Intent(main, ElementShareListActivity.class)).setup();
        // Turned, the screen is built again with the pages it had.
        share.recreate();
        assertEquals("元素分享", TestBackend.text(share.get().getWindow().getDecorView(), R.id.tv_title));
    }
}
