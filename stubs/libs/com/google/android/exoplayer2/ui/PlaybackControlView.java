/*
 * Stand-in for com.google.android.exoplayer2.ui.PlaybackControlView (ExoPlayer UI). The old UI
 * class is served by no registry in a version that fits the served ExoPlayer 2.14.2 core, so this
 * is a plain FrameLayout with one play/pause button for the player. It reports its own visibility
 * changes to a VisibilityListener.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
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

    public PlaybackControlView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        playPauseButton = new TextView(context);
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setTextSize(18);
        playPauseButton.setGravity(Gravity.CENTER);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isPlaying()) player.pause(); else player.play();
                updatePlayPause();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * ExoPlayer's class relabels the button on every player state change; here only a click or
     * show() does.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Nothing hides the controls again here, while ExoPlayer's show() hides them after its show
     * timeout, five seconds by default.
     */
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

    private void updatePlayPause() {
        playPauseButton.setText(player != null && player.isPlaying() ? "\u275A\u275A" : "\u25B6");
    }
}
