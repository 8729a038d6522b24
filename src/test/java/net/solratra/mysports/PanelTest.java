/*
 * Tests ActivityMainPanel, which swaps fragments into main_content_ll: the pose list and its
 * teaching pages, the me list and its pages, the locally stored history, and ActivityShare. Every
 * check of what is shown goes through shown, which first idles the main looper so pending fragment
 * transactions have committed. List rows are tapped through tapRow, which waits a wall-clock
 * second, so each row tap makes a test a second slower. State that outlives one panel, such as
 * User's current page and its saved local storage, is set or checked directly.
 */
package net.solratra.mysports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;

import net.solratra.mysports.activity.ActivityMainPanel;
import net.solratra.mysports.activity.ActivityShare;
import net.solratra.mysports.detection.activity.ActivityCamera;
import net.solratra.mysports.fragment.FragmentMe;
import net.solratra.mysports.fragment.FragmentMeAbout;
import net.solratra.mysports.fragment.FragmentMeContact;
import net.solratra.mysports.fragment.FragmentMeHistory;
import net.solratra.mysports.fragment.FragmentTeach;
import net.solratra.mysports.fragment.FragmentTrainSelect;
import net.solratra.mysports.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's main panel, its pages, and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    static ActivityMainPanel openPanel() {
        // setup drives the activity through create, start and resume, so its first fragment
        // transaction is queued by the time it returns.
        return Robolectric.buildActivity(ActivityMainPanel.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMainPanel.class)).setup().get();
    }

    static Fragment shown(ActivityMainPanel panel) {
        // Without this idle, findFragmentById could still return the fragment from before the last
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        return panel.getSupportFragmentManager().findFragmentById(R.id.main_content_ll);
    }

    /** Taps a row's view, past the second (of the wall clock) in which the lists ignore a second tap. */
    static void tapRow(View view) throws InterruptedException {
        Thread.sleep(1000);
        TestBackend.click(view);
    }

    /** Opens the me page and taps its row. */
    static Fragment openMeRow(ActivityMainPanel panel, int row) throws InterruptedException {
        // Taps the me tab first, so the list is read from the me page even if another page was
        // showing.
        TestBackend.click(panel.findViewById(R.id.tv_panel_me));
        ListView rows = panel.findViewById(R.id.melistview);
        tapRow(rows.getChildAt(row).findViewById(R.id.me_name));
        return shown(panel);
    }

    @Test
    public void trainingListOpensAPosesTeachingWhoseStartOpensTheCamera() throws Exception {
        ActivityMainPanel panel = openPanel();
        assertTrue(shown(panel) instanceof FragmentTrainSelect);
        ListView list = panel.findViewById(R.id.listview);
        String[] desc = panel.getResources().getStringArray(R.array.train_desc_I);
        // Every row of the training list must be laid out, one per entry of train_desc_I, each
        // with the matching description.
        assertEquals(desc.length, list.getChildCount());
        for (int i = 0; i < desc.length; i++) {
            assertEquals(desc[i], TestBackend.text(list.getChildAt(i), R.id.desc));
        }

        // Row 2 leads to a teaching page whose start button passes pose index 2 to the camera in a
        // bundle, and also sets User's static current page.
        tapRow(list.getChildAt(2).findViewById(R.id.image));
        FragmentTeach teach = (FragmentTeach) shown(panel);
        assertEquals("马步桩要领", TestBackend.text(teach.getView(), R.id.title));
        TestBackend.click(teach.getView().findViewById(R.id.button_start));
        Intent camera = shadowOf(panel).getNextStartedActivity();
        assertEquals(ActivityCamera.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getBundleExtra("bundle").getInt("key_pose_idx"));
        assertEquals(User.PAGE_MABU, User.getCurrentPage());

        // Back from the teaching page returns to the list rather than leaving the panel.
        panel.onBackPressed();
        assertTrue(shown(panel) instanceof FragmentTrainSelect);
    }

    @Test
    public void aRecreatedPanelKeepsItsPoseAndItsRowsOpenPagesInIt() throws Exception {
        ActivityController<ActivityMainPanel> controller = Robolectric.buildActivity(ActivityMainPanel.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMainPanel.class)).setup();
        tapRow(((ListView) controller.get().findViewById(R.id.listview)).getChildAt(2).findViewById(R.id.image));
        shown(controller.get());
        // As on rotation: the teaching page comes back with its pose, and the lists' taps act in the new panel.
        ActivityMainPanel panel = controller.recreate().get();
        // After recreate, the teaching page is read from the new panel, not the old one.
        assertEquals("马步桩要领", TestBackend.text(shown(panel).getView(), R.id.title));
        panel.onBackPressed();
        assertTrue(shown(panel) instanceof FragmentTrainSelect);
        // Row 1 of the recreated panel's list must open its own pose, showing the list's tap
        // handler acts in the new panel.
        tapRow(((ListView) panel.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.image));
        assertEquals("通臂功要领", TestBackend.text(shown(panel).getView(), R.id.title));

        TestBackend.click(panel.findViewById(R.id.tv_panel_me));
        shown(panel);
        // Recreates while the me page is showing. Row 3 must then open the about page inside the
        // new panel.
        panel = controller.recreate().get();
        tapRow(((ListView) panel.findViewById(R.id.melistview)).getChildAt(3).findViewById(R.id.me_name));
        assertTrue(shown(panel) instanceof FragmentMeAbout);
    }

    @Test
    public void meEntryListsItsRowsWhosePagesGoBackToIt() throws Exception {
        ActivityMainPanel panel = openPanel();
        TestBackend.click(panel.findViewById(R.id.tv_panel_me));
        assertTrue(shown(panel) instanceof FragmentMe);
        ListView rows = panel.findViewById(R.id.melistview);
        String[] names = panel.getResources().getStringArray(R.array.me_list);
        // The count is fixed at five rather than taken from me_list, so the array and the adapter
        // must stay in step.
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], TestBackend.text(rows.getChildAt(i), R.id.me_name));
        }

        // Indexed by row. Only rows 1, 3 and 4 are opened here; rows 0 and 2 have no page checked,
        // hence null.
        Class<?>[] pages = {null, FragmentMeHistory.class, null, FragmentMeAbout.class, FragmentMeContact.class};
        for (int row : new int[]{1, 3, 4}) {
            assertEquals(pages[row], openMeRow(panel, row).getClass());
            panel.onBackPressed();
            assertTrue(shown(panel) instanceof FragmentMe);
        }
        assertEquals("关于健身桩", TestBackend.text(openMeRow(panel, 3).getView(), R.id.title));
        // The me page hands its back key to the panel's training entry.
        TestBackend.click(panel.findViewById(R.id.tv_panel_me));
        panel.onBackPressed();
        assertTrue(shown(panel) instanceof FragmentTrainSelect);
    }

    @Test
    public void historyShowsTheTotalsStoredThroughUserAndClearingEmptiesThem() throws Exception {
        // The current page is set before the values are stored and saved, and the checks below
        // expect them on the 混元桩 lines.
        User.setCurrentPage(User.PAGE_HUNYUAN);
        User user = User.getInstance();
        // 3725 s is 1 h 2 min 5 s and 1800 s is 0 h 30 min 0 s, the texts asserted below.
        user.getLocalDataStorage().setStorageValue(2, 3725, 1, 1, 1, 600, 20190315, 1800);
        // Saves before the panel opens, so the history page finds the values when it is built.
        user.saveLocalDataStorage(true);

        ActivityMainPanel panel = openPanel();
        View page = openMeRow(panel, 1).getView();
        assertEquals("1时2分5秒", TestBackend.text(page, R.id.totaldur_hunyuan));
        assertEquals("0时30分0秒", TestBackend.text(page, R.id.singlemax_hunyuan));
        assertEquals("2", TestBackend.text(page, R.id.totaltimes_hunyuan));
        assertEquals("03/15", TestBackend.text(page, R.id.lastday_hunyuan));
        // A pose with no stored record shows "无" instead of a day.
        assertEquals("无", TestBackend.text(page, R.id.lastday_mabu));
        // Today's row of the Train table holds the 600 seconds: ten minutes on the 混元桩 line.
        LineChart chart = page.findViewById(R.id.chart);
        assertEquals(10f, chart.getData().getDataSets().get(2).getValues().get(0).getY(), 0f);

        TestBackend.click(page.findViewById(R.id.button_clearhistory));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TestBackend.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the clear leaves the history page for the me page, so the page is reopened to
        // check that the totals and chart are empty.
        assertTrue(shown(panel) instanceof FragmentMe);
        page = openMeRow(panel, 1).getView();
        assertEquals("0时0分0秒", TestBackend.text(page, R.id.totaldur_hunyuan));
        assertEquals("0", TestBackend.text(page, R.id.totaltimes_hunyuan));
        assertEquals(0, ((LineChart) page.findViewById(R.id.chart)).getData().getEntryCount());
    }

    @Test
    public void shareShowsTheGivenScoresAndLaterTheSavedOnes() throws Exception {
        Intent scores = new Intent(RuntimeEnvironment.getApplication(), ActivityShare.class)
                .putExtra("v1", 85).putExtra("v2", 45).putExtra("v3", 25).putExtra("v4", 65).putExtra("v5", 80);
        ActivityController<ActivityShare> controller = Robolectric.buildActivity(ActivityShare.class, scores).setup();
        ActivityShare share = controller.get();
        View screen = share.getWindow().getDecorView();
        assertEquals("站桩成绩：80分", TestBackend.text(screen, R.id.score));
        assertEquals("姿态：很标准，专业水平", TestBackend.text(screen, R.id.suggestion1));
        assertEquals("时间: 初级，健身效果能有所体现", TestBackend.text(screen, R.id.suggestion2));
        assertEquals("难度: 初级", TestBackend.text(screen, R.id.suggestion3));
        assertEquals("稳定性: 好，身体基本稳定，继续努力", TestBackend.text(screen, R.id.suggestion4));
        share.onBackPressed();
        // Back from the share screen starts the main panel.
        assertEquals(ActivityMainPanel.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Once destroyed, the screen leaves no receiver of the WeChat client's refresh behind.
        controller.pause().stop().destroy();
        // Asks the application for receivers matching that refresh action, after the full pause,
        // stop and destroy sequence.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")).isEmpty());

        // The me page's share row opens it with source 1, which shows the saved scores.
        openMeRow(openPanel(), 0);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, again.getIntExtra("source", 0));
        // The intent carries source but no scores, so showing 80 again means the scores from the
        // first screen were stored and read back.
        ActivityShare saved = Robolectric.buildActivity(ActivityShare.class, again).setup().get();
        assertEquals("站桩成绩：80分", TestBackend.text(saved.getWindow().getDecorView(), R.id.score));
        assertEquals("稳定性: 好，身体基本稳定，继续努力", TestBackend.text(saved.getWindow().getDecorView(), R.id.suggestion4));
    }
}
