/*
 * Wraps one shared Android TextToSpeech engine in a singleton and turns its asynchronous speech
 * into blocking calls. The expected order is setContext, then initSpeechThread to build the engine
 * and register a queue-completed receiver, then answer to speak, then cleanSpeechThread to stop
 * and release both. answer marks the engine busy, then polls isSpeaking and speakingQueueEmpty
 * until the utterance listener and the receiver mark it idle; forceStop cuts that wait short. A
 * successful engine init also starts PoseEstimatorThread.
 */
package net.solratra.mysports.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Iterator;
import java.util.Locale;

import net.solratra.mysports.util.HanziToPinyin;
import net.solratra.mysports.util.LogUtility;

public class SpeechHelper
{
    private static SpeechHelper INSTANCE = null;
    private SpeechHelper() {}

	private Context context;
    private boolean voiceMode = false;
	public static boolean errorInit = false;	//在初始化时，可能不支持某一种语言，在这种情况下为true
	/**
	 * Volatile so that writes made by the engine callbacks and the receiver are seen by the thread
	 * polling in waitUntilSpeakDone.
	 */
	public static volatile boolean isSpeaking = false;
	public static volatile boolean speakingQueueEmpty = true;

	private static long currentTime;
	private boolean mReceiverTag = false;   // 广播接受者标识
	public static TextToSpeech myTextToSpeech;
	public static int SPEAK_MODE_FLUSH = 1;
    public static int SPEAK_MODE_QUEUE = 2;
    public static int SPEAK_MODE_TRY = 3;
	/**
	 * Set by forceStop and cleared when any waitUntilSpeakDone exits, so one request ends at most
	 * one wait.
	 */
	private volatile boolean forceStop = false;
	private static final int INTERVAL_REPEAT_WAIT_SECONDS = 4;
	public static final double INTERVAL_SPEAK_PER_WORD = 0.3;
	private static String lastSayPinyin = "";
	private void setVoiceMode(boolean aMode)
	{
		voiceMode = aMode;
	}

    /**
     * Needs setContext first, because the engine constructor and registerReceiver both use
     * context. The engine is built only when none exists, so repeated calls reuse it.
     */
    public void initSpeechThread() { //启动语音线程
		
	    if (myTextToSpeech == null)
        {
            myTextToSpeech = new TextToSpeech(context,  new TextToSpeech.OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    // 判断初始化是否成功
                    if (status == TextToSpeech.SUCCESS)
                    {
                        // 支持该语音
                        int result = myTextToSpeech.setLanguage(Locale.CHINA);
                        // An unsupported Chinese locale only sets errorInit, which turns answer
                        // into a no-op. The engine is kept, and the pose thread below still
                        // starts.
                        if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE)
                        {
                            LogUtility.e("ERROR: Does not support this language, set speech to null."+ result);
                            SpeechHelper.getInstance().errorInit = true;
                        }
						else
						{
							SpeechHelper.getInstance().errorInit = false;

							// 注册监听
							myTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
								@Override
								public void onDone(String utteranceId) { 
								    isSpeaking = false;
								}
								@Override
								public void onError(String utteranceId) {
								    isSpeaking = false;
								}

								@Override
								public void onStart(String utteranceId) {
								    isSpeaking = true;
	                                speakingQueueEmpty = false;
								}
							});
						}

						//特别注意：必须先初始化了语音库，才能开始分析
						PoseEstimatorThread.getInstance().stopPoseThread = false;
						PoseEstimatorThread.getInstance().start();

                    }
                }
            });
        }

		if (mReceiverTag == false)   // 在注册广播接受者的时候 判断是否已被注册,防止重复注册
		{
		    mReceiverTag = true; // 标识值 赋值为 true 表示监听器已经被注册
			IntentFilter filter = new IntentFilter("android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");

			// 注册广播接受者 监听语音队列完成事件
			context.registerReceiver(receiver, filter);
		}

		setVoiceMode(true);
	}

	public void cleanSpeechThread()
    {
		setVoiceMode(false);

		if(myTextToSpeech != null)
		{
			myTextToSpeech.stop(); // 不管是否正在朗读TTS都被打断
			myTextToSpeech.shutdown(); // 关闭，释放资源
			// Cleared so that a later initSpeechThread builds a new engine. Stopping sends no done
			// callback nor queue broadcast, so the flags are set idle here and a waiter returns.
			myTextToSpeech = null;
			isSpeaking = false;
			speakingQueueEmpty = true;
		}

		// Unregisters only when registered, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		if (mReceiverTag)
        {
			mReceiverTag = false; // 标识值 赋值为 false 表示该监听器已被注销
			// 注销 监听器
			context.unregisterReceiver(receiver);
		}
	}


	/**
	 * Apart from its initial value and cleanSpeechThread, speakingQueueEmpty becomes true only
	 * here, and only while an engine exists.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED"))
			{
				if(myTextToSpeech != null)
				{
					speakingQueueEmpty = true;
				}
			}
		}
	};


	public static String getPinyin(String src) {
		String pinyin = "";

		Iterator iterator = HanziToPinyin.getInstance().get(src).iterator();
		while (iterator.hasNext())
		{
			pinyin += ((HanziToPinyin.Token) iterator.next()).target;
		}
		return pinyin;
	}

	public void answer( String message, int speakMode)
	{
		// Returns without speaking or waiting when voice mode is off, no engine exists, the
		// message is null or language setup failed. A message that is empty or only whitespace
		// after trim is also dropped.
		if(!voiceMode || myTextToSpeech == null || message == null || errorInit == true)
			return;

		String messageToSpeak = message.trim();
		if(messageToSpeak.length() < 1)
			return;

		getPinyin(messageToSpeak);


		// Flags are set to busy before speak, so the wait below cannot see an idle state in the
		// gap before onStart fires. FLUSH discards anything queued and QUEUE appends. TRY appends
		// only when nothing is speaking or queued; otherwise it drops the message and returns
		// without waiting.
		if(speakMode == SPEAK_MODE_FLUSH)
        {
			isSpeaking = true;
			speakingQueueEmpty = false;
            myTextToSpeech.speak(messageToSpeak, TextToSpeech.QUEUE_FLUSH, null, "solratra.net");
        }
        else if(speakMode == SPEAK_MODE_QUEUE)
        {
			isSpeaking = true;
			speakingQueueEmpty = false;
            myTextToSpeech.speak(messageToSpeak, TextToSpeech.QUEUE_ADD, null, "solratra.net");
        }
        else if(speakMode == SPEAK_MODE_TRY)
        {
			if(isSpeaking || speakingQueueEmpty == false)
				return;
			isSpeaking = true;
			speakingQueueEmpty = false;
			myTextToSpeech.speak(messageToSpeak, TextToSpeech.QUEUE_ADD, null, "solratra.net");
        }

		// Blocks the caller until speech ends. This holds even for a speakMode matching none of
		// the three constants: nothing new is spoken, but speech already in progress is still
		// awaited.
		waitUntilSpeakDone();
	}

	public void forceStop()
    {
		forceStop = true;
		// Flushing with a punctuation-only message drops whatever was queued, while the flag set
		// above lets a waiting answer call return.
		SpeechHelper.getInstance().answer(" 。 ", SPEAK_MODE_FLUSH);
	}

	private void waitUntilSpeakDone()
    {// 等待语音线程完成
		while(isSpeaking || speakingQueueEmpty == false)
        {
			if(forceStop == true)
				break;
			// Polls every 300 ms. Exceptions from sleep, interruption included, are ignored, so
			// only the flags or forceStop end the loop.
			try{	Thread.sleep(300); 	}catch (Exception ex){   }
		}

		forceStop = false;
	}

	public void setContext(Context aContext)
    {		context = aContext;    }
	
	public static synchronized SpeechHelper getInstance( )
	{
		if (INSTANCE == null)
	    {
	         INSTANCE = new SpeechHelper();
	    }
		
	    return INSTANCE;
	}

	private String hearAnswer()
    {
		return "pingyin";
	}

}
