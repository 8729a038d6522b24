/*
 * Shows the user's training history. initLoad sets up the chart, shows zeros and asks the
 * presenter for data; the presenter answers through handleTrainList or handleClearHistory, and
 * both end in showFigures. Each later visit to the tab reloads, and unregistered users only see
 * zeros. The x axis labels live in xLabels, which showFigures refills and the axis formatter reads
 * when the chart draws.
 */
package net.solratra.mysports.mvp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPFragment;
import net.solratra.mysports.model.response.JszStartUpdateResult;
import net.solratra.mysports.model.response.JszTrainListResult;
import net.solratra.mysports.model.response.JszTrainResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.presenter.HistoryRecordsFragmentPresenter;
import net.solratra.mysports.mvp.view.HistoryRecordsFragmentView;

/**
 * History records tab: the server's training figures (jsz/train_list) and a line chart of the
 * records, one point per record, minutes on the y axis. The chart set-up is fragment.FragmentMeHistory's.
 * The clear button empties the history on the server (jsz/clear_history).
 */
public class HistoryRecordsFragment extends BaseMVPFragment<HistoryRecordsFragmentPresenter> implements HistoryRecordsFragmentView {

    @BindView(R.id.tv_seedCount)
    TextView tv_seedCount;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.tv_his_total_days)
    TextView mtv_his_total_days;
    @BindView(R.id.tv_his_total_secs)
    TextView mtv_his_total_secs;
    @BindView(R.id.tv_his_single_max_secs)
    TextView mtv_his_single_max_secs;
    @BindView(R.id.tv_his_max_consis_days)
    TextView mtv_his_max_consis_days;
    @BindView(R.id.tv_his_cur_consis_days)
    TextView mtv_his_cur_consis_days;
    @BindView(R.id.tv_his_lasttime)
    TextView mtv_his_lasttime;

    /** Day labels of the chart's points; x is the point's index in this list. */
    private final List<String> xLabels = new ArrayList<>();
    /**
     * False until initLoad has run, so a visibility change before the first load does not start a
     * second one.
     */
    private boolean loaded;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_history_records;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected boolean isUserVisibleHint() {
        return true;
    }

    @Override
    protected HistoryRecordsFragmentPresenter createPresenter() {
        return new HistoryRecordsFragmentPresenter(this);
    }

    @Override
    protected void initLoad() {
        setToolBarTitle("训练记录");
        initChart();
        // Zeros are shown first, so the figures are never blank while the request is in flight.
        showFigures(null);
        loaded = true;
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasLoaded = loaded;
        // loaded is read before super runs, so only a visit that starts with the fragment already
        // loaded counts as a later visit; a null mLineChart means the views are not bound yet and
        // there is nothing to refresh.
        super.setUserVisibleHint(isVisibleToUser);
        // The first visit loads through initLoad; later visits refresh the figures.
        if (isVisibleToUser && wasLoaded && mLineChart != null) {
            reload();
        }
    }

    private void reload() {
        // The server keeps training records for registered users only.
        if (!App.getInstance().isReg()) {
            showFigures(null);
            return;
        }
        mPresenter.detail();
        mPresenter.loadTrainList();
    }

    @OnClick(R.id.btn_sumbit)
    public void OnClick(View v) {
        // The handler is bound to btn_sumbit alone, and the id check keeps any other view passed
        // in from opening the dialog.
        if (v.getId() != R.id.btn_sumbit)
            return;
        new AlertDialog.Builder(getActivity()).setTitle("请确认：")
                .setMessage("清空历史锻炼记录？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The history is cleared only after the user confirms; the negative button
                        // has no listener and just closes the dialog.
                        mPresenter.clearHistory();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void handleTrainList(JszTrainListResult result) {
        showFigures(result);
    }

    @Override
    public void handleClearHistory(JszStartUpdateResult result) {
        showToast("清空成功!");
        // The figures drop to zeros at once, then the list is fetched again so the view shows what
        // the server now holds.
        showFigures(null);
        mPresenter.loadTrainList();
    }

    /** Fills the figures and the chart; null shows zeros and an empty chart. */
    private void showFigures(JszTrainListResult r) {
        if (mLineChart == null)
            return;
        // A missing result or missing train_list becomes an empty list, so the loop and the chart
        // below need no null checks.
        List<JszTrainResult> list = r == null || r.train_list == null ? new ArrayList<JszTrainResult>() : r.train_list;
        // any decides whether a last training time is looked for; with no result, no recorded
        // times and no records, the label stays "无".
        boolean any = r != null && (r.total_times > 0 || !list.isEmpty());
        UserResult user = App.getInstance().getCurrenUser();
        // The seed count comes from the cached current user, not from the training result, so it
        // shows even when r is null.
        tv_seedCount.setText("" + (user == null ? 0 : user.seedCount));
        mtv_his_total_days.setText("" + (r == null ? 0 : r.total_days));
        mtv_his_total_secs.setText(hms(r == null ? 0 : r.total_secs));
        mtv_his_single_max_secs.setText(hms(r == null ? 0 : r.total_secs_single_max));
        mtv_his_max_consis_days.setText("" + (r == null ? 0 : r.max_consis_days));
        mtv_his_cur_consis_days.setText("" + (r == null ? 0 : r.cur_consis_days));
        String last = "无";
        if (any) {
            // last_day is "yyyy-MM-ddTHH:mm:ss"; shown as "MM-dd HH:mm". Without it, the newest end_time.
            String s = r.last_day != null ? r.last_day : list.isEmpty() ? null : list.get(list.size() - 1).end_time;
            if (s != null)
                last = s.length() >= 16 ? s.substring(5, 16).replace("T", " ") : s;
        }
        mtv_his_lasttime.setText(last);

        // One point per record in the server's order (oldest first): x its index, y its minutes.
        xLabels.clear();
        List<Entry> entries = new ArrayList<>();
        for (JszTrainResult t : list) {
            long start = parse(t.start_time), end = parse(t.end_time);
            // The length is the time difference in milliseconds divided by 60000: a record from
            // 10:00 to 10:45 gives 2,700,000 ms, so 45 minutes; a missing start or an end not
            // after the start plots 0.
            float minutes = start > 0 && end > start ? (end - start) / 60000f : 0f;
            // Using the label list's size before the add as x makes each x the index of its own
            // label, which the axis formatter relies on; records with no readable start still add
            // an empty label to keep them aligned.
            entries.add(new Entry(xLabels.size(), minutes));
            xLabels.add(start > 0 ? new SimpleDateFormat("MM/dd").format(new Date(start)) : "");
        }
        LineDataSet dataSet = new LineDataSet(entries, "训练时长");
        dataSet.setLineWidth(2);
        dataSet.setColor(Color.parseColor("#84ccad"));
        dataSet.setCircleColor(Color.parseColor("#84ccad"));
        // Returning an empty string hides the value printed beside each point; only the line and
        // circles show.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        mLineChart.setData(new LineData(dataSet));
        mLineChart.invalidate();
    }

    private void initChart() {
        mLineChart.getAxisLeft().setAxisMinimum(0);
        mLineChart.getAxisRight().setEnabled(false);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setLabelRotationAngle(30f);
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(8);
        xAxis.setLabelCount(10, false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis labels on whole x values, so each label falls on a point's
        // index.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounding absorbs float error in the axis value, and any index outside the
                // current labels gives an empty label, as after the list shrinks.
                int i = Math.round(value);
                return i >= 0 && i < xLabels.size() ? xLabels.get(i) : "";
            }
        });
        Description description = new Description();
        description.setEnabled(true);
        description.setText("分钟");
        mLineChart.setDescription(description);
    }

    /** "yyyy-MM-dd HH:mm" to epoch milliseconds; 0 when absent or unreadable. */
    private static long parse(String time) {
        try {
            // The pattern has a space between date and time and is read in the device's default
            // time zone; any parse failure lands in the catch.
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (Exception ex) {
            return 0;
        }
    }

    /** Seconds as FragmentMeHistory shows them: 3725 gives "1时2分5秒". */
    private static String hms(int secs) {
        // Hours are not wrapped at 24: 90000 seconds gives "25时0分0秒".
        return secs / 3600 + "时" + secs % 3600 / 60 + "分" + secs % 60 + "秒";
    }
}
