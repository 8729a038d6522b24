/*
 * Plays one audio source at a time on an ExoPlayer and reports its state to a listener.
 * onPrepareStart loads a source and starts it, onStart, onPause and onStop control it, and
 * ExoPlayer's callbacks plus a one-second task feed duration, position and play state to the
 * listener. The control methods first check the thread and repost themselves onto the main looper.
 * mTrack, mAudioResult and isLoaded are set by each prepare and read by the callbacks.
 */
package net.solratra.mysports.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.Locale;

import net.solratra.mysports.common.CommonConfigs;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.utils.CmLog;

/**
 * One audio track: an ExoPlayer that plays a server audio (through VideoCache) or a raw resource,
 * and reports its progress to an AutioControlListener on the main thread. Every callback carries
 * the track number given to onPrepareStart.
 */
public class CustomAudioController {

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final Context mContext;
    private final SimpleExoPlayer mPlayer;
    /**
     * Bound to the main looper: handOver compares against it and progressTask runs on it, so
     * progress calls to the listener always come on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AutioControlListener mListener;
    private AudioResult mAudioResult;
    private int mTrack;
    private boolean isLoaded;   //本次准备是否已回调 loadCompleted

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The task reschedules itself only while the player is playing, so pausing or ending
            // stops the chain after one last update.
            if (mPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public CustomAudioController(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPlayer = new SimpleExoPlayer.Builder(mContext).build();
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // STATE_READY recurs after every buffering, seek or loop, so isLoaded limits the
                // duration and loadCompleted callbacks to the first ready state per prepare.
                if (state == Player.STATE_READY && !isLoaded) {
                    isLoaded = true;
                    long duration = mPlayer.getDuration();
                    // Duration is C.TIME_UNSET while unknown; the duration callbacks are then
                    // skipped.
                    if (mListener != null && duration != C.TIME_UNSET) {
                        mListener.setDurationTime(mTrack, duration);
                        mListener.setDurationTimeString(mTrack, formatTime(duration));
                    }
                    // The raw clip of player 4 has no AudioResult and is not a selected audio.
                    if (mListener != null && mAudioResult != null) {
                        mListener.loadCompleted(mTrack, mAudioResult);
                    }
                }
                // Every state change also reports the current position, so buffering, ready or the
                // end shows at once rather than at the next tick.
                updateProgress();
            }

            @Override
            public void onIsPlayingChanged(boolean playing) {
                if (mListener != null) mListener.isPlay(mTrack, playing);
                // Removing before posting keeps a single progress chain running, even when playing
                // turns on twice in a row.
                mHandler.removeCallbacks(progressTask);
                if (playing) mHandler.post(progressTask);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                CmLog.e("音频播放错误", "track " + mTrack + ": " + error.getMessage());
            }
        });
    }

    /**
     * Plays the server audio named by the item's uuid, looping, through the shared disk cache.
     * Replaces whatever this track held before.
     */
    public void onPrepareStart(final AudioResult audioResult, final int track) {
        if (handOver(() -> onPrepareStart(audioResult, track))) return;
        // A null item or uuid returns without touching the player, so whatever it was playing goes
        // on.
        if (audioResult == null || audioResult.uuid == null) return;
        String url = CommonConfigs.getAudioPath(audioResult.uuid);
        CmLog.e("播放音频：", url);
        DataSource.Factory factory = new CacheDataSource.Factory()
                .setCache(VideoCache.getInstance(mContext))
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        prepare(new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(url)),
                audioResult, true, track);
    }

    /**
     * Plays a raw resource of the app, e.g. R.raw.nachapplyplay, optionally looping.
     */
    public void onPrepareStart(final int rawResId, final Context context, final boolean loop, final int track) {
        if (handOver(() -> onPrepareStart(rawResId, context, loop, track))) return;
        final Context ctx = context != null ? context : mContext;
        Uri uri = RawResourceDataSource.buildRawResourceUri(rawResId);
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new RawResourceDataSource(ctx);
            }
        };
        prepare(new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri)),
                null, loop, track);
    }

    /**
     * ExoPlayer may only be used on the thread that built it (the main thread), while callers may
     * be on their own (ElementGroupItemFragment plays from a new thread): such a call is posted.
     */
    private boolean handOver(Runnable call) {
        if (Looper.myLooper() == mHandler.getLooper()) return false;
        // The same call is posted with the same arguments and, running on the main looper, passes
        // this check and does its work; posted calls run in the order they were made.
        mHandler.post(call);
        return true;
    }

    private void prepare(MediaSource source, AudioResult audioResult, boolean loop, int track) {
        mHandler.removeCallbacks(progressTask);
        // The new item and track are stored before the source is set, so the state callbacks it
        // triggers already report the new track; isLoaded is cleared so the new source gets its
        // own duration and loadCompleted calls.
        mAudioResult = audioResult;
        mTrack = track;
        isLoaded = false;
        mPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        mPlayer.setMediaSource(source);
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
    }

    /**
     * Resumes what this track holds; a track with nothing prepared stays silent. The track number
     * of the callbacks stays the one given to onPrepareStart.
     */
    public void onStart(final int track) {
        if (handOver(() -> onStart(track))) return;
        if (mPlayer.getMediaItemCount() == 0) return;
        // An idle player, as after a playback error, is prepared again; a non-looping clip that
        // ended restarts from the beginning.
        if (mPlayer.getPlaybackState() == Player.STATE_IDLE) mPlayer.prepare();
        if (mPlayer.getPlaybackState() == Player.STATE_ENDED) mPlayer.seekTo(0);
        mPlayer.setPlayWhenReady(true);
    }

    public void onPause() {
        if (handOver(this::onPause)) return;
        mPlayer.setPlayWhenReady(false);
    }

    /**
     * Stops and forgets the audio, so the track counts as free again.
     */
    public void onStop() {
        if (handOver(this::onStop)) return;
        mHandler.removeCallbacks(progressTask);
        mPlayer.stop();
        // With the items cleared, getMediaItemCount is 0, which makes onStart and updateProgress
        // do nothing until the next onPrepareStart; mTrack keeps its last value.
        mPlayer.clearMediaItems();
        mAudioResult = null;
        isLoaded = false;
    }

    /**
     * True while the track is meant to sound: started, not paused and not ended (buffering
     * counts).
     */
    public boolean isPlaying() {
        int state = mPlayer.getPlaybackState();
        return mPlayer.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    /**
     * @param volume 0-100, 100 等同于 1.0f
     */
    public void setVolume(final int volume) {
        if (handOver(() -> setVolume(volume))) return;
        // Out-of-range values are clamped first: 150 gives 1.0f, -5 gives 0f and 50 gives 0.5f.
        mPlayer.setVolume(Math.max(0, Math.min(100, volume)) / 100f);
    }

    public AudioResult getmAudioResult() {
        return mAudioResult;
    }

    public SimpleExoPlayer getPlayer() {
        // Callers using the returned player directly should do so on the main thread, as the
        // control methods here do.
        return mPlayer;
    }

    public void setOnAutioControlListener(AutioControlListener listener) {
        mListener = listener;
    }

    private void updateProgress() {
        if (mListener == null || mPlayer.getMediaItemCount() == 0) return;
        long position = mPlayer.getCurrentPosition();
        mListener.setCurPositionTime(mTrack, position);
        mListener.setCurTimeString(mTrack, formatTime(position));
        mListener.setBufferedPositionTime(mTrack, mPlayer.getBufferedPosition());
    }

    //毫秒转 mm:ss
    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        // Locale.US keeps the digits ASCII; minutes are not wrapped at an hour, so 125000 ms gives
        // "02:05" and 3700000 ms gives "61:40".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface AutioControlListener {
        void setCurTimeString(int track, String curTimeString);

        void setCurPositionTime(int track, long ms);

        void setBufferedPositionTime(int track, long ms);

        void isPlay(int track, boolean isPlay);

        void setDurationTimeString(int track, String durationTimeString);

        void setDurationTime(int track, long ms);

        void loadCompleted(int track, AudioResult audioResult);
    }
}
