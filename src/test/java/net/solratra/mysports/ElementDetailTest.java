/*
 * Tests of the element detail screen against TestBackend's server: its title, author, web content
 * and comments, posting a comment, the comment total across pages, the feedback board, and likes
 * from users and guests. openDetail builds the screen from the same extra that the list screens
 * put on their intents. It waits until the server's detail has filled the author field. Every test
 * disconnects the player service afterwards, since opening a detail connects it.
 */
package net.solratra.mysports;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import backend.State;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Element detail with comments, like and the feedback board. */
@RunWith(RobolectricTestRunner.class)
public class ElementDetailTest {

    @After
    public void tearDown() {
        // Runs after every test, including those that connected only through openDetail.
        AudioTest.disconnectPlayerService();
    }

    /** Opens the detail of a combination as the home and list screens build its Intent. */
    static ElementDetailActivity openDetail(MainActivity main, long oid) {
        // The player service is connected before the screen is built; opening a detail counts a
        // play, as the first test checks.
        AudioTest.connectPlayerService();
        Intent intent = new Intent(main, ElementDetailActivity.class);
        intent.putExtra("intent_delivery_element_combination_id", oid);
        ElementDetailActivity detail = Robolectric.buildActivity(ElementDetailActivity.class, intent).setup().get();
        // The author field is filled only once the server's detail arrives, so a non-empty author
        // marks the screen as loaded.
        TestBackend.waitFor(() -> TestBackend.text(detail.getWindow().getDecorView(), R.id.tv_author).length() > 0);
        return detail;
    }

    /** The first comment row's text, laid out as the list shows it. */
    static String firstComment(ElementDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        // Measured and laid out by hand at 1080 x 4000 so that the list has child rows to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return TestBackend.text(list.getChildAt(0), R.id.tv_content);
    }

    @Test
    public void opensACombinationWithItsTitleContentCommentsAndAudio() {
        MainActivity main = StartTest.startApp();
        // The play count is read before opening, to show that opening adds one.
        int plays = TestBackend.server().state().combination(501).playCount;
        ElementDetailActivity detail = openDetail(main, 501);
        View root = detail.getWindow().getDecorView();

        assertEquals("站桩的基本姿势", TestBackend.text(root, R.id.tv_title));
        assertEquals("官方", TestBackend.text(root, R.id.tv_author));
        // The content is a web page addressed by the combination id.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/html/combination/501.html"));
        List<State.Comment> comments = TestBackend.server().state().comments(501);
        TestBackend.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == comments.size());
        // The count text has the form 共(n)条, with n the server's comment count for 501.
        assertEquals("共(" + comments.size() + ")条", TestBackend.text(root, R.id.tv_comment_count));
        assertEquals(comments.get(0).content, firstComment(detail));
        TestBackend.waitFor(() -> TestBackend.server().state().combination(501).playCount == plays + 1);
    }

    @Test
    public void feedbackRowOpensTheBoard() {
        MainActivity main = StartTest.startApp();
        TestBackend.openMeTab(main);
        // The feedback row of the Me tab opens a detail screen whose comments are those of
        // combination 177.
        TestBackend.click(main.findViewById(R.id.tv_feedback_default));
        // Connected before next() builds the started screen.
        AudioTest.connectPlayerService();
        ElementDetailActivity detail = TestBackend.next(main, ElementDetailActivity.class);
        TestBackend.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == TestBackend.server().state().comments(177).size());

        View root = detail.getWindow().getDecorView();
        assertEquals("意见反馈", TestBackend.text(root, R.id.tv_title));
        assertEquals("添加反馈", TestBackend.text(root, R.id.tv_comment));
        assertEquals("反馈建议", TestBackend.text(root, R.id.tv_comment_2));
    }

    @Test
    public void registeredUserPostsACommentAndSeesItFirst() {
        MainActivity main = StartTest.startApp();
        TestBackend.register("13910100001");
        ElementDetailActivity detail = openDetail(main, 501);
        View root = detail.getWindow().getDecorView();

        TestBackend.click(detail.findViewById(R.id.tv_comment));
        // Publishing with no text posts nothing and shows a toast instead.
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_published));
        assertEquals("亲输入评论内容", ShadowToast.getTextOfLatestToast());

        TestBackend.click(detail.findViewById(R.id.tv_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.clear_edittext)).setText("每天站十分钟");
        TestBackend.click(dialog.findViewById(R.id.tv_published));

        // A new comment becomes the first row.
        TestBackend.waitFor(() -> "每天站十分钟".equals(firstComment(detail)));
        State.Comment posted = TestBackend.server().state().comments(501).get(0);
        // The comment is stored under the registered user's id.
        assertEquals(TestBackend.server().state().userByPhone("13910100001").id, posted.userId);
        assertEquals("共(" + TestBackend.server().state().comments(501).size() + ")条", TestBackend.text(root, R.id.tv_comment_count));
    }

    @Test
    public void commentCountIsTheTotalWhenTheCommentsFillMoreThanOnePage() {
        MainActivity main = StartTest.startApp();
        TestBackend.register("13910100003");
        State state = TestBackend.server().state();
        // Added under the state's monitor, the same one a later test holds to hold back the
        // server's answer.
        synchronized (state) { // eleven comments by another user, as if posted earlier
            for (int i = 0; i < 11; i++) {
                State.Comment c = new State.Comment();
                c.userId = 2; c.combinationId = 502; c.content = "第" + i + "遍"; c.time = System.currentTimeMillis();
                state.comments.add(c);
            }
        }
        // With the eleven added, the total exceeds the ten rows of one page.
        int total = state.comments(502).size();
        ElementDetailActivity detail = openDetail(main, 502);
        View root = detail.getWindow().getDecorView();
        // Only ten rows arrive while the total is larger, so the count text must come from the
        // total and not from the rows.
        TestBackend.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 10);
        assertEquals("共(" + total + ")条", TestBackend.text(root, R.id.tv_comment_count));

        TestBackend.click(detail.findViewById(R.id.tv_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.clear_edittext)).setText("第二页也算");
        TestBackend.click(dialog.findViewById(R.id.tv_published));
        TestBackend.waitFor(() -> "第二页也算".equals(firstComment(detail)));
        // Posting raises the shown total by one, not just the rows loaded.
        assertEquals("共(" + (total + 1) + ")条", TestBackend.text(root, R.id.tv_comment_count));
    }

    @Test
    public void likeAndCollectTappedBeforeTheDetailArrivesAreIgnored() {
        MainActivity main = StartTest.startApp();
        TestBackend.register("13910100004");
        AudioTest.connectPlayerService();
        Intent intent = new Intent(main, ElementDetailActivity.class);
        intent.putExtra("intent_delivery_element_combination_id", 502L);
        ElementDetailActivity detail;
        // Holding the state's monitor keeps the detail from arriving, so both taps land on a
        // screen with no data.
        synchronized (TestBackend.server().state()) { // the server answers the detail only after the taps
            detail = Robolectric.buildActivity(ElementDetailActivity.class, intent).setup().get();
            TestBackend.click(detail.findViewById(R.id.ll_like));
            TestBackend.click(detail.findViewById(R.id.ll_collection));
        }
        TestBackend.waitFor(() -> TestBackend.text(detail.getWindow().getDecorView(), R.id.tv_author).length() > 0);
        // Once the detail is there, a like goes through and its icon shows selected.
        TestBackend.click(detail.findViewById(R.id.ll_like));
        TestBackend.waitFor(() -> detail.findViewById(R.id.iv_likecount).isSelected());
    }

    @Test
    public void guestLikeIsSentToLogin() {
        MainActivity main = StartTest.startApp();
        ElementDetailActivity detail = openDetail(main, 501);
        // A guest's like leads to registration instead of a like.
        TestBackend.click(detail.findViewById(R.id.ll_like));
        TestBackend.assertSentToRegister(detail);
    }
}
