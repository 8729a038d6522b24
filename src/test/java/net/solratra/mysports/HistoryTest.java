/*
 * Checks that the history records tab shows the training records the test backend holds for a
 * newly registered user, and that clearing them removes them from both the screen and the server.
 * The private train helper writes a report straight into the server's shared State. The test then
 * opens the tab, waits for the chart to load, checks the derived totals, confirms the clear
 * dialog, and waits for the chart to empty.
 */
package net.solratra.mysports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

import net.solratra.mysports.model.response.UserResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The history records tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** A training record the server holds: started daysAgo days ago, lasting secs seconds. */
    private static void train(State state, State.User user, int id, int daysAgo, int secs) {
        State.Report r = new State.Report();
        r.id = id;
        r.userId = user.id;
        // The long literal forces long arithmetic. With int, daysAgo * 86,400,000 would overflow
        // from 25 days on, since 25 * 86,400,000 = 2,160,000,000 is above 2^31 - 1.
        r.start = System.currentTimeMillis() - daysAgo * 86_400_000L;
        r.duration = secs;
        // The end time is kept in milliseconds, so 600 seconds end 600,000 ms after start.
        r.last = r.start + secs * 1000L;
        r.status = 1;
        // Adds under the State's monitor so the change doesn't interleave with other code that
        // locks the same object while reading or changing reports.
        synchronized (state) {
            state.reports.add(r);
        }
    }

    @Test
    public void tabShowsTheServersRecordsAndClearingEmptiesThem() {
        MainActivity main = StartTest.startApp();
        UserResult user = TestBackend.register("13900000513");
        State state = TestBackend.server().state();
        State.User me = state.user(user.token);
        train(state, me, 513001, 2, 600);
        train(state, me, 513002, 1, 125);

        TestBackend.click(main.findViewById(R.id.ll_historyrecords));
        // The history tab is page 2 of the main pager.
        assertEquals(2, main.viewPager.getCurrentItem());
        LineChart chart = main.findViewById(R.id.chart);
        View root = main.getWindow().getDecorView();
        // Reading the texts before the chart holds both entries would race the fetch from the
        // server.
        TestBackend.waitFor(() -> chart.getData() != null && chart.getData().getEntryCount() == 2);
        assertEquals("2", TestBackend.text(root, R.id.tv_his_total_days));
        // The two records add up to 600 + 125 = 725 s, which is 0 h 12 min 5 s.
        assertEquals("0时12分5秒", TestBackend.text(root, R.id.tv_his_total_secs));
        assertEquals("0时10分0秒", TestBackend.text(root, R.id.tv_his_single_max_secs));
        // Records one and two days ago fall on consecutive days, so both the longest and the
        // current run are 2.
        assertEquals("2", TestBackend.text(root, R.id.tv_his_max_consis_days));
        assertEquals("2", TestBackend.text(root, R.id.tv_his_cur_consis_days));

        TestBackend.click(main.findViewById(R.id.btn_sumbit));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TestBackend.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.waitFor(() -> chart.getData().getEntryCount() == 0);
        // Reaching this line means the clear reached the server's State as well as the chart.
        assertTrue(state.reports(me).isEmpty());
        assertEquals("0", TestBackend.text(root, R.id.tv_his_total_days));
        assertEquals("0时0分0秒", TestBackend.text(root, R.id.tv_his_total_secs));
        assertEquals("无", TestBackend.text(root, R.id.tv_his_lasttime));
    }
}
