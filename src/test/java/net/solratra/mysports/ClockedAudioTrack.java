/*
 * Caps the playback head a shadowed AudioTrack reports at the frames that Robolectric's clock has
 * allowed. Start, pause and stop move elapsed uptime into playedMs while startedAt marks an open
 * interval. Flush resets that count. getPlaybackHeadPosition turns the time into frames at the
 * track's sample rate and returns the smaller of that and the head that the written data gives.
 */
package net.solratra.mysports;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Test-side speaker: Robolectric's ShadowAudioTrack consumes every written byte at once (its
 * playback head = bytes written / frame size), so ExoPlayer plays a whole file in one burst. This
 * shadow lets the head advance no faster than Robolectric's clock while the track is started, so
 * idling the main looper by N ms plays N ms of audio.
 */
@Implements(AudioTrack.class)
public class ClockedAudioTrack extends ShadowAudioTrack {
    @RealObject AudioTrack realTrack;
    private long playedMs;          // clock time played in earlier start..pause intervals
    private long startedAt = -1;    // uptimeMillis of the last start, -1 while paused/stopped

    /**
     * Only an idle track records a start time, so a second start while running keeps the open
     * interval instead of losing it.
     */
    @Implementation
    protected void native_start() { if (startedAt < 0) startedAt = SystemClock.uptimeMillis(); }

    @Implementation
    protected void native_pause() { halt(); }

    @Implementation
    protected void native_stop() { halt(); }

    private void halt() {
        // Banks the open interval before clearing it; a second pause or stop adds nothing because
        // startedAt is already -1.
        if (startedAt >= 0) playedMs += SystemClock.uptimeMillis() - startedAt;
        startedAt = -1;
    }

    /**
     * Flush empties the written data, so the clock count restarts at zero; a running track
     * restarts its interval from now.
     */
    @Override @Implementation
    protected void flush() { super.flush(); playedMs = 0; if (startedAt >= 0) startedAt = SystemClock.uptimeMillis(); }

    @Override @Implementation
    protected int getPlaybackHeadPosition() {
        long ms = playedMs + (startedAt >= 0 ? SystemClock.uptimeMillis() - startedAt : 0);
        // For example, 250 ms at 44100 Hz gives 250 * 44100 / 1000 = 11025 frames.
        long clockFrames = ms * realTrack.getSampleRate() / 1000;
        // The head never runs ahead of the data written: with 4000 frames written and 11025
        // allowed by the clock, it reads 4000.
        return (int) Math.min(super.getPlaybackHeadPosition(), clockFrames);
    }
}
