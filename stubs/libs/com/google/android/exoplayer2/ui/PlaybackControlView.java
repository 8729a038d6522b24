/*
 * Stand-in for com.google.android.exoplayer2.ui.PlaybackControlView (ExoPlayer UI). The old UI
 * class is served by no registry in a version that fits the served ExoPlayer 2.14.2 core, so this
 * is a plain FrameLayout holding the player with one play/pause button. It follows the player's
 * playing state, and reports its own visibility changes to a VisibilityListener.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

public class PlaybackControlView extends FrameLayout {

    /** Told when the controls are shown (View.VISIBLE) or hidden (View.GONE). */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final TextView playPauseButton;
    private Player player;
    private VisibilityListener visibilityListener;

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updatePlayPause();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            updatePlayPause();
        }
    };

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0x66000000);
        playPauseButton = new TextView(context);
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setTextSize(18);
        playPauseButton.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        playPauseButton.setPadding(pad, pad, pad, pad);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updatePlayPause();
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) this.player.removeListener(playerListener);
        this.player = player;
        if (player != null) player.addListener(playerListener);
        updatePlayPause();
    }

    public Player getPlayer() {
        return player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            updatePlayPause();
            if (visibilityListener != null) visibilityListener.onVisibilityChange(VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (visibilityListener != null) visibilityListener.onVisibilityChange(GONE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void togglePlayPause() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
        updatePlayPause();
    }

    private void updatePlayPause() {
        boolean playing = player != null && player.isPlaying();
        playPauseButton.setText(playing ? "\u275A\u275A" : "\u25B6");
        playPauseButton.setContentDescription(playing ? "Pause" : "Play");
        playPauseButton.setEnabled(player != null);
    }
}
