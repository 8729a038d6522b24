package net.solratra.mysports;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.solratra.mysports.mvp.activity.element.ArticleCollectionActivity;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: article collections, fed by collecting on the detail screen (J10). */
@RunWith(RobolectricTestRunner.class)
public class ArticleCollectionTest {

    @After
    public void tearDown() {
        AudioTest.disconnectPlayerService();
    }

    /** The TextView under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void itemCollectedOnDetailIsListedUnderItsTab() {
        MainActivity main = StartTest.startApp();
        TestBackend.register("13910100002");
        ElementDetailActivity detail = ElementDetailTest.openDetail(main, 603);
        TestBackend.click(detail.findViewById(R.id.ll_collection));
        TestBackend.waitFor(() -> detail.findViewById(R.id.iv_collection).isSelected());
        assertEquals("" + TestBackend.server().state().collectCount(603), ElementDetailTest.text(detail.getWindow().getDecorView(), R.id.tv_collection));

        TestBackend.click(main.findViewById(R.id.ll_me));
        TestBackend.click(main.findViewById(R.id.rr_article_collection));
        Intent next = shadowOf(main).getNextStartedActivity();
        ArticleCollectionActivity collection = Robolectric.buildActivity(ArticleCollectionActivity.class, next).setup().get();
        View root = collection.getWindow().getDecorView();
        assertEquals("文 章 收 藏", ElementDetailTest.text(root, R.id.tv_title));
        assertEquals("初练指南", ElementDetailTest.text(root, R.id.tv_articles_start));

        TestBackend.click(root.findViewById(R.id.tv_articles_talk));
        TestBackend.waitFor(() -> find(root, "站桩与睡眠") != null);
        int plays = TestBackend.server().state().combination(603).playCount;
        TestBackend.click(((View) find(root, "站桩与睡眠").getParent().getParent()).findViewById(R.id.fl_play));
        TestBackend.waitFor(() -> TestBackend.server().state().combination(603).playCount == plays + 1);

        TestBackend.click(find(root, "站桩与睡眠"));
        Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(ElementDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(603L, open.getLongExtra("intent_delivery_element_combination_id", -1));
    }

    @Test
    public void guestIsSentToLogin() {
        MainActivity main = StartTest.startApp();
        TestBackend.click(main.findViewById(R.id.ll_me));
        TestBackend.click(main.findViewById(R.id.rr_havetobuy));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("intent_transmit_music_type", -1));
        ArticleCollectionActivity collection = Robolectric.buildActivity(ArticleCollectionActivity.class, next).setup().get();

        TestBackend.waitFor(() -> shadowOf(collection).peekNextStartedActivity() != null);
        Intent login = shadowOf(collection).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(17, login.getIntExtra("intent_code_action", 0));
    }
}
