package net.solratra.mysports;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.solratra.mysports.mvp.activity.ListExampleActivity;
import net.solratra.mysports.mvp.activity.element.ElementShareListActivity;
import net.solratra.mysports.mvp.activity.mine.vip.VipMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The screens of this version that nothing starts open from their own Intent. Every BaseActivity
 * binds its `toolbar` as a LinearLayout, so a layout whose toolbar is another kind of view stops
 * its screen from opening (the list template's did).
 */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void unreachedScreensOpenFromTheirIntents() {
        MainActivity main = StartTest.startApp();
        ListExampleActivity list = Robolectric.buildActivity(ListExampleActivity.class,
                new Intent(main, ListExampleActivity.class)).setup().get();
        assertEquals("下拉列表刷新", title(list));
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals("专属福利", title(Robolectric.buildActivity(VipMainActivity.class,
                new Intent(main, VipMainActivity.class)).setup().get()));
        assertEquals("元素分享", title(Robolectric.buildActivity(ElementShareListActivity.class,
                new Intent(main, ElementShareListActivity.class)).setup().get()));
    }
}
