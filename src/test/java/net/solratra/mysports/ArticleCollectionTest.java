/*
 * Checks that collecting an element on its detail screen makes it appear in the article collection
 * screen, under the tab for its kind. From there it can be played and reopened. It also checks
 * that a guest who opens a collection is sent to register. The first test plays audio, so tearDown
 * releases the player service and the listener state that playing leaves behind.
 */
package net.solratra.mysports;

import android.content.Intent;
import android.view.View;

import net.solratra.mysports.mvp.activity.element.ArticleCollectionActivity;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Article collections, fed by collecting on the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCollectionTest {

    @After
    public void tearDown() {
        AudioTest.disconnectPlayerService();
    }

    @Test
    public void itemCollectedOnDetailIsListedUnderItsTab() {
        MainActivity main = StartTest.startApp();
        TestBackend.register("13910100002");
        ElementDetailActivity detail = ElementDetailTest.openDetail(main, 603);
        TestBackend.click(detail.findViewById(R.id.ll_collection));
        TestBackend.waitFor(() -> detail.findViewById(R.id.iv_collection).isSelected());
        // Once the icon turns selected, the count under the collect button must equal the server's
        // collect count for combination 603.
        assertEquals("" + TestBackend.server().state().collectCount(603), TestBackend.text(detail.getWindow().getDecorView(), R.id.tv_collection));

        TestBackend.click(main.findViewById(R.id.ll_me));
        TestBackend.click(main.findViewById(R.id.rr_article_collection));
        ArticleCollectionActivity collection = TestBackend.next(main, ArticleCollectionActivity.class);
        View root = collection.getWindow().getDecorView();
        assertEquals("文 章 收 藏", TestBackend.text(root, R.id.tv_title));
        // The first tab is expected to read 初练指南. The collected item is listed under the talk tab,
        // so the test switches to it next.
        assertEquals("初练指南", TestBackend.text(root, R.id.tv_articles_start));

        TestBackend.click(root.findViewById(R.id.tv_articles_talk));
        TestBackend.waitFor(() -> TestBackend.find(root, "站桩与睡眠") != null);
        // The play count is read before the click, so the wait can look for exactly one more play.
        int plays = TestBackend.server().state().combination(603).playCount;
        // Climbs two parents from the title text to its row, and takes the play button inside that
        // row.
        TestBackend.click(((View) TestBackend.find(root, "站桩与睡眠").getParent().getParent()).findViewById(R.id.fl_play));
        TestBackend.waitFor(() -> TestBackend.server().state().combination(603).playCount == plays + 1);

        TestBackend.click(TestBackend.find(root, "站桩与睡眠"));
        Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(ElementDetailActivity.class.getName(), open.getComponent().getClassName());
        // Clicking the row opens the detail screen and passes the combination id under this extra
        // key.
        assertEquals(603L, open.getLongExtra("intent_delivery_element_combination_id", -1));
    }

    @Test
    public void guestIsSentToLogin() {
        MainActivity main = StartTest.startApp();
        TestBackend.openMeTab(main);
        TestBackend.click(main.findViewById(R.id.rr_havetobuy));
        ArticleCollectionActivity collection = TestBackend.next(main, ArticleCollectionActivity.class);
        // The havetobuy entry opens the same collection screen with music type 0.
        assertEquals(0, collection.getIntent().getIntExtra("intent_transmit_music_type", -1));

        // The redirect happens after the screen starts, so the test waits for the next started
        // activity.
        TestBackend.waitFor(() -> shadowOf(collection).peekNextStartedActivity() != null);
        TestBackend.assertSentToRegister(collection);
    }
}
