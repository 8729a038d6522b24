/*
 * Shows the user's practice history for three exercises: summary figures read from the shared
 * User's local storage array, and a line chart of daily minutes built from Train rows stored with
 * LitePal. onViewCreated fills the text through refreshData, wires the back icon and the clear
 * button, then queries and charts the rows. The back icon, the system back press and a confirmed
 * clear all replace this fragment with a new FragmentMe in the main container. The static helpers
 * convert between yyyyMMdd strings, Dates and epoch milliseconds for the chart's x values and axis
 * labels.
 */
package net.solratra.mysports.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.activity.ActivityMainPanel;
import net.solratra.mysports.db.Train;
import net.solratra.mysports.model.User;

import org.litepal.LitePal;

public class FragmentMeHistory extends BaseFragment {

    /**
     * Reassigned for each Hunyuan view in refreshData, so afterwards it holds only the last-day
     * view; the Tongbi and Mabu fields below work the same way.
     */
    private TextView mTextViewHunyuanHistory;
    private TextView mTextViewTongbiHistory;
    private TextView mTextViewMabuHistory;

    ImageView imgViewBack;
    Button clearHistoryButton;
    LineChart mLineChart;

    /**
     * Fills the three summary blocks from the storage array. Row 0 is Hunyuan, row 1 Tongbi and
     * row 2 Mabu. Within a row, column 0 goes to the totaltimes view, 1 is total seconds, 2 goes
     * to totaldays, 3 to maxconsis, 4 to curconsis, 6 is the last practice day and 7 the
     * single-session maximum in seconds. The view passed in must be this fragment's inflated
     * layout, since every TextView is looked up from it.
     */
    private  void refreshData(View view) {
        int[][] storageDataAll = User.getInstance().getLocalDataStorage().getStorageDataAll();

        //展示混元桩历史记录
        int hunyuanTotaldur = storageDataAll[0][1];
        // Splits seconds into hours, minutes and leftover seconds. For example, 3725 gives 1 hour,
        // (3725 - 3600) / 60 = 2 minutes and 3725 - 120 - 3600 = 5 seconds, shown as 1时2分5秒. The
        // same split is repeated for every duration below.
        int hunyuanHour = hunyuanTotaldur / 3600;
        int hunyuanMin = ((hunyuanTotaldur - hunyuanHour * 3600) / 60);
        int hunyuanSec = hunyuanTotaldur - hunyuanMin * 60 - hunyuanHour * 3600;

        int hunyuanSingleMax = storageDataAll[0][7];
        int hunyuanSingleMaxHour = hunyuanSingleMax / 3600;
        int hunyuanSingleMaxMin = ((hunyuanSingleMax - hunyuanSingleMaxHour * 3600) / 60);
        int hunyuanSingleMaxSec = hunyuanSingleMax - hunyuanSingleMaxMin * 60 - hunyuanSingleMaxHour * 3600;

        mTextViewHunyuanHistory = (TextView) view.findViewById(R.id.totaldur_hunyuan);
        mTextViewHunyuanHistory.setText(String.valueOf(hunyuanHour) + "时" + String.valueOf(hunyuanMin) + "分" + String.valueOf(hunyuanSec) + "秒");
        mTextViewHunyuanHistory = (TextView) view.findViewById(R.id.singlemax_hunyuan);
        mTextViewHunyuanHistory.setText(String.valueOf(hunyuanSingleMaxHour) + "时" + String.valueOf(hunyuanSingleMaxMin) + "分" + String.valueOf(hunyuanSingleMaxSec) + "秒");
        mTextViewHunyuanHistory= (TextView) view.findViewById(R.id.totaltimes_hunyuan);
        mTextViewHunyuanHistory.setText(String.valueOf(storageDataAll[0][0]));
        mTextViewHunyuanHistory = (TextView) view.findViewById(R.id.totaldays_hunyuan);
        mTextViewHunyuanHistory.setText(String.valueOf(storageDataAll[0][2]));
        mTextViewHunyuanHistory= (TextView) view.findViewById(R.id.maxconsis_hunyuan);
        mTextViewHunyuanHistory.setText(String.valueOf(storageDataAll[0][3]));
        mTextViewHunyuanHistory = (TextView) view.findViewById(R.id.curconsis_hunyuan);
        mTextViewHunyuanHistory.setText(String.valueOf(storageDataAll[0][4]));
        mTextViewHunyuanHistory= (TextView) view.findViewById(R.id.lastday_hunyuan);
        // A stored 0 shows 无. Any other value is read as an eight-digit yyyyMMdd number, whose
        // characters 4–6 and 6–8 form an MM/dd label. The other two exercises use the same rule.
        String endDay = storageDataAll[0][6] == 0? "无": String.valueOf(String.valueOf(storageDataAll[0][6]).substring(4, 6) + "/" + String.valueOf(storageDataAll[0][6]).substring(6, 8));
        mTextViewHunyuanHistory.setText(endDay);

        //展示通臂功历史记录
        int tongbiTotaldur = storageDataAll[1][1];
        int tongbiHour = tongbiTotaldur / 3600;
        int tongbiMin = ((tongbiTotaldur - tongbiHour * 3600) / 60);
        int tongbiSec = tongbiTotaldur - tongbiMin * 60 - tongbiHour * 3600;
        int tongbiSingleMax = storageDataAll[1][7];
        int tongbiSingleMaxHour = tongbiSingleMax / 3600;
        int tongbiSingleMaxMin = ((tongbiSingleMax - tongbiSingleMaxHour * 3600) / 60);
        int tongbiSingleMaxSec = tongbiSingleMax - tongbiSingleMaxMin * 60 - tongbiSingleMaxHour * 3600;

        mTextViewTongbiHistory = (TextView) view.findViewById(R.id.totaldur_tongbi);
        mTextViewTongbiHistory.setText(String.valueOf(tongbiHour) + "时" + String.valueOf(tongbiMin) + "分" + String.valueOf(tongbiSec) + "秒");
        mTextViewTongbiHistory = (TextView) view.findViewById(R.id.singlemax_tongbi);
        mTextViewTongbiHistory.setText(String.valueOf(tongbiSingleMaxHour) + "时" + String.valueOf(tongbiSingleMaxMin) + "分" + String.valueOf(tongbiSingleMaxSec) + "秒");
        mTextViewTongbiHistory= (TextView) view.findViewById(R.id.totaltimes_tongbi);
        mTextViewTongbiHistory.setText(String.valueOf(storageDataAll[1][0]));
        mTextViewTongbiHistory = (TextView) view.findViewById(R.id.totaldays_tongbi);
        mTextViewTongbiHistory.setText(String.valueOf(storageDataAll[1][2]));
        mTextViewTongbiHistory= (TextView) view.findViewById(R.id.maxconsis_tongbi);
        mTextViewTongbiHistory.setText(String.valueOf(storageDataAll[1][3]));
        mTextViewTongbiHistory = (TextView) view.findViewById(R.id.curconsis_tongbi);
        mTextViewTongbiHistory.setText(String.valueOf(storageDataAll[1][4]));
        mTextViewTongbiHistory= (TextView) view.findViewById(R.id.lastday_tongbi);
        endDay = storageDataAll[1][6] == 0? "无": String.valueOf(String.valueOf(storageDataAll[1][6]).substring(4, 6) + "/" + String.valueOf(storageDataAll[1][6]).substring(6, 8));
        mTextViewTongbiHistory.setText(endDay);

        //展示马步桩历史记录
        int mabuTotaldur = storageDataAll[2][1];
        int mabuTotaldurHour = mabuTotaldur / 3600;
        int mabuTotaldurMin = ((mabuTotaldur - mabuTotaldurHour * 3600) / 60);
        int mabuTotaldurSec = mabuTotaldur - mabuTotaldurMin * 60 - mabuTotaldurHour * 3600;
        int mabuSingleMax = storageDataAll[2][7];
        int mabuSingleMaxHour = mabuSingleMax / 3600;
        int mabuSingleMaxMin = ((mabuSingleMax - mabuSingleMaxHour * 3600) / 60);
        int mabuSingleMaxSec = mabuSingleMax - mabuSingleMaxMin * 60 - mabuSingleMaxHour * 3600;

        mTextViewMabuHistory= (TextView) view.findViewById(R.id.totaldur_mabu);
        mTextViewMabuHistory.setText(String.valueOf(mabuTotaldurHour) + "时" + String.valueOf(mabuTotaldurMin) + "分" + String.valueOf(mabuTotaldurSec) + "秒");
        mTextViewMabuHistory = (TextView) view.findViewById(R.id.singlemax_mabu);
        mTextViewMabuHistory.setText(String.valueOf(mabuSingleMaxHour) + "时" + String.valueOf(mabuSingleMaxMin) + "分" + String.valueOf(mabuSingleMaxSec) + "秒");
        mTextViewMabuHistory= (TextView) view.findViewById(R.id.totaltimes_mabu);
        mTextViewMabuHistory.setText(String.valueOf(storageDataAll[2][0]));
        mTextViewMabuHistory = (TextView) view.findViewById(R.id.totaldays_mabu);
        mTextViewMabuHistory.setText(String.valueOf(storageDataAll[2][2]));
        mTextViewMabuHistory= (TextView) view.findViewById(R.id.maxconsis_mabu);
        mTextViewMabuHistory.setText(String.valueOf(storageDataAll[2][3]));
        mTextViewMabuHistory = (TextView) view.findViewById(R.id.curconsis_mabu);
        mTextViewMabuHistory.setText(String.valueOf(storageDataAll[2][4]));
        mTextViewMabuHistory= (TextView) view.findViewById(R.id.lastday_mabu);
        endDay = storageDataAll[2][6] == 0? "无": String.valueOf(String.valueOf(storageDataAll[2][6]).substring(4, 6) + "/" + String.valueOf(storageDataAll[2][6]).substring(6, 8));
        mTextViewMabuHistory.setText(endDay);
    }

    /**
     * Handles the system back press the same way as the back icon, returning true to mark the
     * press as handled.
     */
    @Override
    public boolean onBackPressed() {
        FragmentMe frgMe = new FragmentMe();
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, at the cost of the change being lost if that saved state is restored.
        ActivityMainPanel.getFrgMmg().beginTransaction().replace(R.id.main_content_ll, frgMe).commitAllowingStateLoss();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_me_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The summary text comes from the storage array, while the chart below is built separately
        // from the database rows.
        refreshData(view);

        imgViewBack = (ImageView) view.findViewById(R.id.iv_back_his);
        imgViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentMe frgMe = new FragmentMe();
                ActivityMainPanel.getFrgMmg().beginTransaction().replace(R.id.main_content_ll, frgMe).commitAllowingStateLoss();
            }
        });

        clearHistoryButton = (Button) view.findViewById(R.id.button_clearhistory);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is cleared until the user taps the positive button; dismissing the
                // dialog leaves both the storage and the database untouched.
                new AlertDialog.Builder(getContext()).setTitle("请确认：")
                        .setMessage("清空历史锻炼记录？")
                        .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //清空当前账号的所有训练记录
                                User.getInstance().getLocalDataStorage().init();
                                // Saves the storage object after init; this is the object
                                // refreshData reads its summary figures from.
                                User.getInstance().saveLocalDataStorage(true);
                                // Deletes the rows from "20190101" on, the range the chart reads.
                                String[] filterClause = {"trainDate >= ?", "20190101"};
                                // Removes every Train row matching the condition, so the chart has
                                // no points the next time this screen is built.
                                LitePal.deleteAll(Train.class, filterClause);
                                // Returns to FragmentMe instead of redrawing this screen, so the
                                // cleared values appear when the history is opened again.
                                FragmentMe frgMe = new FragmentMe();
                                ActivityMainPanel.getFrgMmg().beginTransaction().replace(R.id.main_content_ll, frgMe).commitAllowingStateLoss();
                                return;
                            }
                        }).show();
            }
        });

        //展示训练历史折线图
        List<Train> historyTrainList = new ArrayList<Train>();
        // The clear action's delete uses the same start string, so clearing removes exactly the
        // rows plotted here.
        String searchDate = "20190101";
        //查询结果由日期升序排序
        historyTrainList = LitePal.where("trainDate >= ?", searchDate).order("trainDate").find(Train.class);

        mLineChart = (LineChart) view.findViewById(R.id.chart);
        // One entry list per exercise. Each Train row adds one point to all three lists, so the
        // lines share the same x values.
        List<Entry> entriesTongbi = new ArrayList<>();
        List<Entry> entriesMabu = new ArrayList<>();
        List<Entry> entriesHunyuan = new ArrayList<>();

        // A row whose date fails to parse ends the loop, and the points already added are kept.
        // The empty catch lets the chart still draw with whatever was collected.
        try {
            // 遍历 historyTrainList 设置折线图的值
            for (Train train : historyTrainList) {
                String dateStr = train.getTrainDate();
                // x is the row's date as epoch milliseconds cast to float. y is that day's
                // duration divided by 60, matching the 分钟 description set below.
                Entry entryTongbi = new Entry((float) stringToLong(dateStr, "yyyyMMdd"), (float) (train.getTongbiDayDur()/60));
                entriesTongbi.add(entryTongbi);
                Entry entryMabu = new Entry((float) stringToLong(dateStr, "yyyyMMdd"), (float) (train.getMabuDayDur()/60));
                entriesMabu.add(entryMabu);
                Entry entryHunyuan = new Entry((float) stringToLong(dateStr, "yyyyMMdd"), (float) (train.getHunyuanDayDur()/60));
                entriesHunyuan.add(entryHunyuan);
            }
        } catch (Exception ex) {

        }

        // Each exercise gets its own data set, whose legend label, line and point circles share
        // one color.
        LineDataSet lineDataSetTongbi = new LineDataSet(entriesTongbi, "通臂功");
        lineDataSetTongbi.setLineWidth(2);
        lineDataSetTongbi.setColor(Color.parseColor("#d7ad4b"));
        lineDataSetTongbi.setCircleColor(Color.parseColor("#d7ad4b"));

        LineDataSet lineDataSetMabu = new LineDataSet(entriesMabu, "马步桩");
        lineDataSetMabu.setLineWidth(2);
        lineDataSetMabu.setColor(Color.parseColor("#637b7b"));
        lineDataSetMabu.setCircleColor(Color.parseColor("#637b7b"));

        LineDataSet lineDataSetHunyuan = new LineDataSet(entriesHunyuan, "混元桩");
        lineDataSetHunyuan.setLineWidth(2);
        lineDataSetHunyuan.setColor(Color.parseColor("#84ccad"));
        lineDataSetHunyuan.setCircleColor(Color.parseColor("#84ccad"));

        // The left axis starts at zero and the right axis is hidden, so only one minute scale is
        // shown.
        mLineChart.getAxisLeft().setAxisMinimum(0);
        mLineChart.getAxisRight().setEnabled(false);
        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setLabelRotationAngle(30f);
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(8);
        xAxis.setLabelCount(10,false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Turns an x value back into an MM/dd label. The float is cast to milliseconds and
        // formatted as yyyyMMdd, then characters 4–6 become the month and the rest the day. If the
        // conversion throws, the label string falls back to empty before slicing.
        xAxis.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {

                String retDate = "";
                long millis = (long) value;
                try {
                    retDate = longToString(millis, "yyyyMMdd");
                } catch (Exception ex) {
                    retDate = "";
                }
                retDate = retDate.substring(4, 6) + "/" + retDate.substring(6);
                return retDate;
            }
        });
        // Shared by all three data sets; returning an empty string hides the value text drawn
        // beside each point.
        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        };

        lineDataSetTongbi.setValueFormatter(valueFormatter);
        lineDataSetMabu.setValueFormatter(valueFormatter);
        lineDataSetHunyuan.setValueFormatter(valueFormatter);

        Description description = new Description();
        description.setEnabled(true);
        description.setText("分钟");
        mLineChart.setDescription(description);

        // The Tongbi set goes in first, and Mabu and Hunyuan are added after it; this order is the
        // order of the data sets in the chart data.
        LineData lineData = new LineData(lineDataSetTongbi);

        lineData.addDataSet(lineDataSetMabu);
        lineData.addDataSet(lineDataSetHunyuan);

        mLineChart.setData(lineData);
        // invalidate makes the chart redraw with the data just set.
        mLineChart.invalidate();


    }

    /**
     * A new SimpleDateFormat is created on every call, using the default locale and time zone, so
     * no formatter instance is shared between calls.
     */
    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
    // 将时间戳转换为时间
    public static String longToString(long millis, String pattern) throws ParseException {
        Date date = longToDate(millis, pattern);
        return dateToString(date, pattern);
    }

    public static Date stringToDate(String dateStr, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(dateStr);
    }
    // 将时间戳转换为时间
    public static Date longToDate(long millis, String pattern) throws ParseException {
        String dateStr = dateToString(new Date(millis), pattern);
        return stringToDate(dateStr, pattern);
    }

    /**
     * Used for the chart's x values: a yyyyMMdd string becomes the milliseconds of local midnight
     * on that day. A ParseException from a malformed string propagates to the caller.
     */
    public static long stringToLong(String dateStr, String pattern) throws ParseException {
        Date date = stringToDate(dateStr, pattern);
        if (date == null)
            return 0L;
        return dateToLong(date);
    }
    public static long dateToLong(Date date) {
        return date.getTime();
    }

}
