/*
 * Wraps one process-wide Android TextToSpeech engine set to the China locale, and drops new
 * messages while earlier speech is still playing. setContext must be called before
 * initSpeechThread, which builds the engine, registers a queue-completion receiver and turns voice
 * mode on; when the engine reports success it also starts the pose estimator thread. answer speaks
 * only while voice mode is on, the engine exists, language setup has not failed and the static
 * busy flags show idle. cleanSpeechThread undoes initialization so that a later init starts fresh.
 */
package net.solratra.mysports.detection.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.Locale;

import net.solratra.mysports.detection.fragment.FragmentCamera2;
import net.solratra.mysports.detection.util.GlobalVars;
import net.solratra.mysports.detection.util.HanziToPinyin;
import net.solratra.mysports.detection.util.LogUtility;

public class SpeechHelper {
    private static final int INTERVAL_REPEAT_WAIT_SECONDS = 4;
    public static final double INTERVAL_SPEAK_PER_WORD = 0.3;
    /**
     * Set by onInit when the language setup fails; while it is true, answer speaks nothing.
     */
    public static boolean errorInit = false;

    private static SpeechHelper INSTANCE = null;
    private boolean voiceMode = false;
    /**
     * Static and shared; null until initSpeechThread runs and null again after cleanSpeechThread.
     */
    public static TextToSpeech myTextToSpeech = null;

    /**
     * These static flags are written by engine callbacks, the receiver and cleanSpeechThread and
     * read by answer.
     * Speech counts as busy until both flags show idle.
     */
    public static volatile boolean isSpeaking = false;
    public static volatile boolean speakingQueueEmpty = true;

    /**
     * Modes passed to answer: FLUSH discards queued speech before speaking, while QUEUE and TRY
     * append to the queue.
     */
    public static int SPEAK_MODE_FLUSH = 1;
    public static int SPEAK_MODE_QUEUE = 2;
    public static int SPEAK_MODE_TRY = 3;

    /**
     * Records whether receiver is registered, so registering and unregistering each happen only
     * once.
     */
    private boolean mReceiverTag = false;
    private boolean forceStop = false;

    private Context context;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Apart from cleanSpeechThread, only this broadcast sets speakingQueueEmpty back to
            // true, once all queued utterances have finished.
            if (intent.getAction().equals(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED)) {
                if (myTextToSpeech != null) {
                    speakingQueueEmpty = true;
                }
            }
        }
    };

    private SpeechHelper() {
    }

    private void setVoiceMode(boolean b) {
        voiceMode = b;
    }

    public void initSpeechThread() {
        if (myTextToSpeech == null) {
            // The engine initializes asynchronously, so language and listener setup happen later
            // in onInit.
            myTextToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = myTextToSpeech.setLanguage(Locale.CHINA);

                        // Only these two results count as supported; any other result leaves
                        // errorInit true and installs no progress listener.
                        if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                            LogUtility.e("ERROR: Does not support this language, set speech to null." + result);
                            getInstance().errorInit = true;
                        } else {
                            getInstance().errorInit = false;
                            myTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onDone(String utId) {
                                    isSpeaking = false;
                                }

                                @Override
                                public void onError(String utId) {
                                    isSpeaking = false;
                                }

                                @Override
                                public void onStart(String utId) {
                                    // Starting an utterance marks both flags busy; onDone and
                                    // onError clear only isSpeaking and leave the queue flag to
                                    // the broadcast.
                                    isSpeaking = true;
                                    speakingQueueEmpty = false;
                                }
                            });
                        }

                        // Runs on every successful engine init, even when the language check
                        // failed, and clears the stop flag before starting the pose thread.
                        PoseEstimatorThread.getInstance().stopPoseThread = false;
                        PoseEstimatorThread.getInstance().start();
                    }
                }
            });
        }
        if (!mReceiverTag) {
            mReceiverTag = true;
            // 注册TTS队列的播放完成的广播
            IntentFilter filter = new IntentFilter(
                    TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
            context.registerReceiver(receiver, filter);
        }
        // Voice mode turns on here, before onInit has run.
        setVoiceMode(true);
    }

    public void cleanSpeechThread() {
        setVoiceMode(false);
        if (myTextToSpeech != null) {
            myTextToSpeech.stop();
            myTextToSpeech.shutdown();
            // Clearing the field lets a later initSpeechThread build a new engine. Stopping sends
            // no done callback nor queue broadcast, so the flags are set idle here.
            myTextToSpeech = null;
            isSpeaking = false;
            speakingQueueEmpty = true;
        }
        if (mReceiverTag) {
            mReceiverTag = false;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Concatenates the target of each token with no separator.
     */
    public static String getPinyin(String src) {
        String pinyin = "";
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(src);
        for (HanziToPinyin.Token token : tokens) {
            pinyin += token.target;
        }
        return pinyin;
    }

    /**
     * While forceStop is false, any busy state rejects every mode here, so a message arriving
     * during speech is dropped rather than queued.
     */
    public void answer(String sMessage, int delayMode) {
        if ((isSpeaking || !speakingQueueEmpty) && !forceStop) {
            return;
        }
        // The global voice setting and the camera fragment's stop flag can also silence output.
        if (!GlobalVars.VALUE_SETTING_VOICEENABLE || FragmentCamera2.stopFeed) {
            return;
        }

        if (voiceMode && myTextToSpeech != null && sMessage != null && !errorInit) {
            // A message that is empty after trimming is dropped.
            sMessage = sMessage.trim();
            if (sMessage.length() < 1) {
                return;
            }
            if (delayMode == SPEAK_MODE_FLUSH) {
                // The flags are set before speak, so a second call arriving before onStart is
                // already rejected.
                isSpeaking = true;
                speakingQueueEmpty = false;
                // Every utterance uses the same id, so the progress callbacks cannot tell
                // utterances apart.
                myTextToSpeech.speak(sMessage, TextToSpeech.QUEUE_FLUSH, null, "solratra.net");
            } else if (delayMode == SPEAK_MODE_QUEUE) {
                isSpeaking = true;
                speakingQueueEmpty = false;
                myTextToSpeech.speak(sMessage, TextToSpeech.QUEUE_ADD, null, "solratra.net");
            } else if (delayMode == SPEAK_MODE_TRY) {
                if (isSpeaking || !speakingQueueEmpty) {
                    return;
                }
                isSpeaking = true;
                speakingQueueEmpty = false;
                myTextToSpeech.speak(sMessage, TextToSpeech.QUEUE_ADD, null, "solratra.net");
            }

        }
    }



    /**
     * Polls every 200 ms, blocking the caller, until speech and queue are both idle or forceStop
     * is set, then clears forceStop.
     */
    private void waitUntilSpeakDone() {
        while (!((!isSpeaking && speakingQueueEmpty) || forceStop)) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
        forceStop = false;
    }

    private String hearAnswer() {
        return "pingyin";
    }

    public void setContext(Context c) {
        context = c;
    }

    /**
     * Synchronized, so only one instance is created; setContext must still be called on it before
     * initSpeechThread uses context.
     */
    public static synchronized SpeechHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SpeechHelper();
        }
        return INSTANCE;
    }
}
