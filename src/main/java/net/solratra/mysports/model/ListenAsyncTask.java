/*
 * Runs one speech-recognition round on a background thread and reports a spoken decision to a
 * listener. doInBackground starts the recognizer with this object as its event listener, then
 * polls returnedDecision every 200 ms until onEvent callbacks set it. Partial events store the
 * final recognized text, and the finish event turns it into pinyin and matches keywords. The
 * result is 1 for continue, 2 for redo, or 3 when nothing matches or recognition fails.
 * onPostExecute passes the result to onListenCommandReceivedListener, which must be set before the
 * task runs.
 */
package net.solratra.mysports.model;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import net.solratra.mysports.TopApplication;
import net.solratra.mysports.model.asrfinishjson.AsrFinishJsonData;
import net.solratra.mysports.model.asrpartialjson.AsrPartialJsonData;
import net.solratra.mysports.util.LogUtility;

import org.json.JSONObject;

public class ListenAsyncTask extends AsyncTask<String,Integer,Integer> implements EventListener{

    private final Object lock = new Object();
    private EventManager asr = null;
    /**
     * Last text from a partial event whose result_type is final_result; it is read when the finish
     * event arrives.
     */
    private String final_result;
    /**
     * 0 means undecided, 1 continue, 2 redo this step, 3 recognition error or no known words.
     */
    private volatile int returnedDecision = 0;
    OnListenCommandReceivedListener onListenCommandReceivedListener;

    public void setOnListenCommandReceivedListener(OnListenCommandReceivedListener onListenCommandReceivedListener) {
        this.onListenCommandReceivedListener=onListenCommandReceivedListener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        startListen();
        while (returnedDecision == 0) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
        return returnedDecision;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Integer s) {
        if(s != null) {
            // The listener is called without a null check, so it must be set before execute.
            onListenCommandReceivedListener.onDataSuccessfully(s);

        } else {
            onListenCommandReceivedListener.onDataFailed();
        }
    }
    /**
     * Cancels and then stops the recognizer and drops the reference, so repeated calls and later
     * stop sends in onEvent do nothing.
     */
    public void cleanListenThread() {
        if(asr != null) {
            asr.send("asr.cancel", "{}", null, 0, 0);
            asr.send("asr.stop", "{}", null, 0, 0);
            asr = null;
        }
    }
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt ;
        if (length > 0 && data.length > 0) {
            logTxt = ", 语义解析结果：" + new String(data, offset, length);
        } else {
            logTxt = "";
        }
        // Only partial and finish events change state; the other events only add to logTxt.
        if (name.equals("asr.ready")) {
            logTxt += "引擎准备就绪，可以开始说话";

        } else if (name.equals("asr.begin")) {
            logTxt += "检测到用户的已经开始说话";

        } else if (name.equals("asr.end")) {
            logTxt += "检测到用户的已经停止说话";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }

        } else if (name.equals("asr.partial")) {
            logTxt += "识别临时识别结果";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            parseAsrPartialJsonData(params);

        } else if (name.equals("asr.finish")) {
            logTxt += "识别结束";
            // Stops the recognizer before parsing, so no further audio is taken once a result has
            // arrived.
            if(asr != null) {
                asr.send("asr.stop",null, null,0,0);
            }
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            parseAsrFinishJsonData(params);
        }
    }

    private void parseAsrPartialJsonData(String data) {
        Gson gson = new Gson();
        AsrPartialJsonData jsonBean = gson.fromJson(data, AsrPartialJsonData.class);
        String resultType = jsonBean.getResult_type();
        // Intermediate partial results are ignored, so final_result holds only the latest final
        // text.
        if(resultType != null && resultType.equals("final_result")) {
            final_result = jsonBean.getBest_result();
        }
    }
    private void parseAsrFinishJsonData(String data) {
        Log.d("ContentValues", "parseAsrFinishJsonData data:" + data);
        Gson gson = new Gson();
        AsrFinishJsonData jsonBean = gson.fromJson(data, AsrFinishJsonData.class);
        String desc = jsonBean.getDesc();
        // Only this exact success description leads to keyword matching; any other description
        // goes to the error branch.
        if(desc != null && desc.equals("Speech Recognize success.")) {
            String pinyin = SpeechHelper.getPinyin(final_result);
            pinyin = pinyin.toLowerCase();
            if(asr != null) {
                asr.send("asr.stop",null, null,0,0);
            }
            if(pinyin.contains("shide") || pinyin.contains("jixu") || pinyin.contains("juxu") || pinyin.contains("jixiu"))
            {
                SpeechHelper.getInstance().answer(".继续下一个动作",SpeechHelper.SPEAK_MODE_QUEUE);
                returnedDecision = 1;

            }
            // Both checks run, and this one comes second, so pinyin that contains both "jixu" and
            // "bu" ends with 2; plain "bu" also matches, as a substring.
            if(pinyin.contains("bu") || pinyin.contains("bushi") || pinyin.contains("buyao") || pinyin.contains("chongzuo")
                    || pinyin.contains("chongxinkaishi")
                    || pinyin.contains("chongxin")  || pinyin.contains("zhongzuo") || pinyin.contains("chongxinjiance"))
            {
                SpeechHelper.getInstance().answer(".好的，重做这一步",SpeechHelper.SPEAK_MODE_QUEUE);
                returnedDecision = 2;
            }

            cleanListenThread();
            // When neither keyword group matched, the round ends with 3 so that doInBackground
            // stops waiting.
            if(returnedDecision == 0) {
                returnedDecision = 3;
            }
        } else {
            // Logs the error code and sub-code and sets 3, which ends the polling loop.
            String logTxt = "\n错误码:" + jsonBean.getError();
            logTxt += "\n错误子码:" + jsonBean.getSub_error();
            logTxt = desc + "\n" + logTxt;
            LogUtility.e("解析错误,原因是:" + logTxt);
            cleanListenThread();
            returnedDecision = 3;
        }
    }

    private void startListen() {
        // Uses the application context and registers this object, so onEvent receives every
        // recognizer event.
        asr = EventManagerFactory.create(TopApplication.getContext(), "asr");
        asr.registerListener(this);

        // A LinkedHashMap keeps the parameters in insertion order when they are written into the
        // start command's JSON.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pid", 1536);
        params.put("decoder", 0);
        params.put("vad", "dnn");
        params.put("vad.endpoint-timeout", 1000);
        params.put("accept-audio-data",false);
        params.put("accept-audio-volume",false);

        String json = new JSONObject(params).toString();
        if(asr != null) {
            asr.send("asr.start", json, null, 0, 0);

        }
    }

}
