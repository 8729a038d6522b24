/*
 * Shows a standing-posture result as a radar chart of four sub-scores, with a total score line and
 * coloured advice text for each sub-score, and lets the user share the result to WeChat Moments.
 * onCreate takes the five scores from the launching intent and saves them in local preferences
 * when source is 0; otherwise it reloads the saved set. chartBanding styles the chart and calls
 * setData, which draws the scores and then starts a background request. That request stores a link
 * string in result, and wechatShare uses it as the shared page when it is long enough. regToWx
 * registers with WeChat and installs a receiver that onDestroy removes.
 */
package net.solratra.mysports.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import net.solratra.mysports.R;
import net.solratra.mysports.util.GlobalVars;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ActivityShare extends ActivityBase {

    /**
     * Passed to createWXAPI and registerApp, and registered again on every WeChat refresh
     * broadcast.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    /**
     * Set only by regToWx; onDestroy unregisters it, so onCreate must have reached regToWx before
     * the activity is destroyed.
     */
    private BroadcastReceiver wxRefreshReceiver;
    LinearLayout linearLayout;
    TextView quanPic,returnPic;
    private RadarChart chart;
    /**
     * Launch mode taken from the intent: 0 means the scores come from the intent and are saved,
     * and any other value means the saved scores are reloaded.
     */
    int source;
    /**
     * Filled by the background fetch; starts empty so that wechatShare falls back to its fixed
     * link until a download succeeds.
     */
    String result = "";


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Opens the main panel without calling super, so this method does not finish the share
        // screen itself; the return button uses the same path.
        Intent intent = new Intent(ActivityShare.this, ActivityMainPanel.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxRefreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        linearLayout = (LinearLayout)findViewById(R.id.radarLinearLayout);
        quanPic = (TextView) findViewById(R.id.quanpic);
        returnPic = (TextView)findViewById(R.id.returnpic);

        tv1 = (TextView) findViewById(R.id.suggestion1);
        tv2 = (TextView) findViewById(R.id.suggestion2);
        tv3 = (TextView) findViewById(R.id.suggestion3);
        tv4 = (TextView) findViewById(R.id.suggestion4);

        chart = (RadarChart) findViewById(R.id.radarchart);
        tv = (TextView) findViewById(R.id.score);

        // A missing extra reads as 0; the total arrives under the key v5 but is saved under
        // vtotal.
        v1 = getIntent().getIntExtra("v1",0);
        v2 = getIntent().getIntExtra("v2",0);
        v3 = getIntent().getIntExtra("v3",0);
        v4 = getIntent().getIntExtra("v4",0);
        vtotal = getIntent().getIntExtra("v5",0);

        source = getIntent().getIntExtra("source",0);
        // Only this branch writes the preferences, so a later launch with a non-zero source shows
        // the last set of scores that came from a launch with source 0.
        if(source==0){
            GlobalVars.putLocalPreferences(
                    "bundle","v1",v1,GlobalVars.VALUETYPE_INT);
            GlobalVars.putLocalPreferences(
                    "bundle","v2",v2,GlobalVars.VALUETYPE_INT);
            GlobalVars.putLocalPreferences(
                    "bundle","v3",v3,GlobalVars.VALUETYPE_INT);
            GlobalVars.putLocalPreferences(
                    "bundle","v4",v4,GlobalVars.VALUETYPE_INT);
            GlobalVars.putLocalPreferences(
                    "bundle","vtotal",vtotal,GlobalVars.VALUETYPE_INT);
        }else {
            // Reads back the same five keys that the branch above writes.
            v1 = (int)GlobalVars.getLocalPreferences("bundle","v1",GlobalVars.VALUETYPE_INT);
            v2 = (int)GlobalVars.getLocalPreferences("bundle","v2",GlobalVars.VALUETYPE_INT);
            v3 = (int)GlobalVars.getLocalPreferences("bundle","v3",GlobalVars.VALUETYPE_INT);
            v4 = (int)GlobalVars.getLocalPreferences("bundle","v4",GlobalVars.VALUETYPE_INT);
            vtotal = (int)GlobalVars.getLocalPreferences("bundle","vtotal",GlobalVars.VALUETYPE_INT);
        }

        // Must follow the score loading because setData reads v1 to v4 when it builds the entries.
        chartBanding();

        // A zero sum, such as all five values being the intent default of 0, is treated as no
        // saved history, and the four advice lines are hidden.
        if (v1+v2+v3+v4+vtotal==0) {
            tv.setText("没有检测到历史记录");
            tv1.setVisibility(View.INVISIBLE);
            tv2.setVisibility(View.INVISIBLE);
            tv3.setVisibility(View.INVISIBLE);
            tv4.setVisibility(View.INVISIBLE);
        } else {
            tv.setText("站桩成绩："+vtotal+"分");

        }
        // Runs before the click listeners are attached, so api exists by the time the share button
        // can be pressed.
        regToWx();
        // Runs in both branches; in the no-history case the advice texts are set but stay
        // invisible.
        showTexts();

        quanPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flag of 1 selects the Moments timeline in wechatShare.
                wechatShare(1);
            }
        });
        returnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存状态前移除main_content_ll中的fragment
        if (getSupportFragmentManager().findFragmentById(R.id.main_content_ll) != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.main_content_ll)).commit();
        }
        super.onSaveInstanceState(outState);
    }



    int v1,v2,v3,v4,vtotal;

    private TextView tv,tv1,tv2,tv3,tv4;


    /**
     * Each score is divided by 10 using integer division, so 57 becomes 5 and falls in the 4–5
     * band. That gives five bands: 0–19, 20–39, 40–59, 60–79 and 80–109. A value of 110 or more,
     * or any negative value, matches no case and leaves that view's text and colour unchanged.
     */
    private void showTexts(){
        switch (Math.round(v1/10)) {
            case 0:
            case 1:
                tv1.setTextColor(Color.parseColor("#993333"));
                tv1.setText("姿态: 不标准，建议先从基本练起");
                break;
            case 2:
            case 3:
                tv1.setTextColor(Color.parseColor("#663366"));
                tv1.setText("姿态: 不太标准，还需调整改进");
                break;
            case 4:
            case 5:
                tv1.setTextColor(Color.parseColor("#666666"));
                tv1.setText("姿态: 基本合格，仍有提高空间");
                break;
            case 6:
            case 7:
                tv1.setTextColor(Color.parseColor("#cc9966"));
                tv1.setText("姿态: 合格，动作到位");
                break;
            case 8:
            case 9:
            case 10:
                tv1.setTextColor(Color.parseColor("#336633"));
                tv1.setText("姿态：很标准，专业水平");
                break;
        }

        switch (Math.round(v2/10)) {
            case 0:
            case 1:
                tv2.setTextColor(Color.parseColor("#993333"));
                tv2.setText("时间: 很短，刚刚起步，任重道远");
                break;
            case 2:
            case 3:
                tv2.setTextColor(Color.parseColor("#663366"));
                tv2.setText("时间: 短，时间不够效果有效");
                break;
            case 4:
            case 5:
                tv2.setTextColor(Color.parseColor("#666666"));
                tv2.setText("时间: 初级，健身效果能有所体现");
                break;
            case 6:
            case 7:
                tv2.setTextColor(Color.parseColor("#cc9966"));
                tv2.setText("时间: 中级，继续坚持，力争达到10分钟");
                break;
            case 8:
            case 9:
            case 10:
                tv2.setTextColor(Color.parseColor("#336633"));
                tv2.setText("时间: 高级，略有小成，继续坚持");
                break;
        }

        // The 4–5 and 6–7 difficulty bands show the same text and differ only in colour.
        switch (Math.round(v3/10)) {
            case 0:
            case 1:
                tv3.setTextColor(Color.parseColor("#993333"));
                tv3.setText("难度: 容易");
                break;
            case 2:
            case 3:
                tv3.setTextColor(Color.parseColor("#663366"));
                tv3.setText("难度: 初级");
                break;
            case 4:
            case 5:
                tv3.setTextColor(Color.parseColor("#666666"));
                tv3.setText("难度: 中级");
                break;
            case 6:
            case 7:
                tv3.setTextColor(Color.parseColor("#cc9966"));
                tv3.setText("难度: 中级");
                break;
            case 8:
            case 9:
            case 10:
                tv3.setTextColor(Color.parseColor("#336633"));
                tv3.setText("难度: 高级");
                break;
        }
        // Stability uses the same five bands and colours as the three blocks above.
        switch (Math.round(v4/10)) {
            case 0:
            case 1:
                tv4.setTextColor(Color.parseColor("#993333"));
                tv4.setText("稳定性: 差，身体不稳定，尽量放松");
                break;
            case 2:
            case 3:
                tv4.setTextColor(Color.parseColor("#663366"));
                tv4.setText("稳定性: 一般，身体不够稳定，慢慢提高");
                break;
            case 4:
            case 5:
                tv4.setTextColor(Color.parseColor("#666666"));
                tv4.setText("稳定性: 较好，身体需要尽量保持，否则健身效果打折扣");
                break;
            case 6:
            case 7:
                tv4.setTextColor(Color.parseColor("#cc9966"));
                tv4.setText("稳定性: 好，身体基本稳定，继续努力");
                break;
            case 8:
            case 9:
            case 10:
                tv4.setTextColor(Color.parseColor("#336633"));
                tv4.setText("稳定性: 很好，身体稳定，继续保持");
                break;
        }
    }

    /**
     * Sets up the web, axes and legend first, then hands off to setData, which fills and animates
     * the chart.
     */
    private void chartBanding(){
        chart.getDescription().setEnabled(false);
        chart.setWebLineWidth(1f);
        chart.setWebColor(Color.LTGRAY);
        chart.setWebLineWidthInner(1f);
        chart.setWebColorInner(Color.LTGRAY);
        chart.setWebAlpha(100);
        chart.setRotationEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(20f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        // Maps each spoke index to its label; the modulo keeps any index within the four names, so
        // index 4 would wrap back to the first label.
        xAxis.setValueFormatter(new ValueFormatter() {
            private String[] mActivities = new String[]{"姿态", "时间", "难度", "稳定性"};

            @Override
            public String getFormattedValue(float value) {
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(getResources().getColor(R.color.md_grey_600));

        YAxis yAxis = chart.getYAxis();
        // Together with setDrawLabels(false) below, the radial axis shows no value labels, and the
        // values drawn on the data points give the numbers instead.
        yAxis.setLabelCount(1, false);
        yAxis.setTextSize(12f);
        // The radial range is fixed at the scores' 0 to 100, so the web does not rescale with each
        // result.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        yAxis.setDrawLabels(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        setData();
    }

    /**
     * The entry order must match the axis labels: v1 posture, v2 time, v3 difficulty, v4
     * stability. Each entry becomes one spoke on the 0–100 scale set in chartBanding.
     */
    private void setData(){
        ArrayList<RadarEntry> entries = new ArrayList<>();
        entries.add(new RadarEntry(v1));
        entries.add(new RadarEntry(v2));
        entries.add(new RadarEntry(v3));
        entries.add(new RadarEntry(v4));


        RadarDataSet set1 = new RadarDataSet(entries, "");
        set1.setColor(getResources().getColor(R.color.md_blue_grey_300));
        set1.setFillColor(getResources().getColor(R.color.md_blue_grey_300));
        set1.setDrawFilled(true);
        set1.setFillAlpha(100);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);
        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);

        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        data.setDrawValues(true);
        data.setValueTextColor(Color.BLUE);
        // Starts a 1.4-second animation on both axes; setData and invalidate follow so the new
        // data is what gets animated and redrawn.
        chart.animateXY(1400, 1400, Easing.EaseInOutQuad, Easing.EaseInOutQuad);
        chart.setData(data);
        chart.invalidate();

        // Each time the chart data is built, one download of the share link is started.
        GetByHttpClient();
    }

    /**
     * A flag of 0 sends to a chat session, and any other value sends to the timeline.
     */
    private void wechatShare(int flag) {
        //flag 0微信好友 1微信朋友圈
        WXWebpageObject webpage = new WXWebpageObject();
        // The link is used only when it is more than 10 characters long, so an empty result or a
        // failed fetch falls back to the fixed page.
        if(result.length()>10){
            webpage.webpageUrl = result;
        }else{
            webpage.webpageUrl = "https://shouji.baidu.com/software/25863958.html";
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title includes the total score, for example 85 in the sentence about standing
        // practice.
        msg.title = "我站桩得了"+vtotal+"分，你也来练习健身桩吧。俗话讲，百练不如一站，站桩是最好的传统健身";
        msg.description = "";
        // The thumbnail is decoded from the app's mipmap logo on each share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.newlogo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
    private void regToWx() {
        // Created with signature checking enabled, using the same APP_ID as every later
        // registerApp call.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        // The app registers again whenever the WeChat client broadcasts a refresh, so the
        // registration from the line above stays valid while this screen lives.
        registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Runs a GET on a new thread so the network call stays off the UI thread. On an HTTP 200
     * response, the body is decoded as UTF-8, trimmed and stored in result. Any other status or an
     * exception leaves result as it was, and the stack trace is printed.
     */
    private void GetByHttpClient() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // 创建httpget.
                    HttpGet httpget = new HttpGet("https://www.sportsapp.example/articles/download_apk.txt");
                    // 执行get请求.
                    HttpResponse response = httpClient.execute(httpget);
                    // 检查响应状态码
                    int stateCode = response.getStatusLine().getStatusCode();
                    if(HttpStatus.SC_OK==stateCode)
                    {
                        HttpEntity entity = response.getEntity();
                        // The trim removes surrounding whitespace or a trailing newline, so the
                        // stored link can be used as a URL and counted accurately by the length
                        // check in wechatShare.
                        result = EntityUtils.toString(entity,"utf-8");
                        result = result.trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

}
