/*
 * Stand-in for com.google.android.exoplayer2.ui.SimpleExoPlayerView (ExoPlayer UI). The old UI
 * class is served by no registry in a version that fits the served ExoPlayer 2.14.2 core, so this
 * is a plain FrameLayout holding the player: a SurfaceView the player renders its video into, and
 * a PlaybackControlView on top that a tap shows or hides.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class SimpleExoPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final PlaybackControlView controller;
    private Player player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // The surface simply fills the view, without the aspect-ratio frame that ExoPlayer's view
        // keeps the video in.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlaybackControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Attaches the player: its video goes to this view's surface, the controls drive it. */
    public void setPlayer(Player player) {
        this.player = player;
        // A null player throws here, whereas ExoPlayer's setPlayer accepts null to detach the
        // current one.
        player.setVideoSurfaceView(surfaceView);
        controller.setPlayer(player);
    }

    public void hideController() {
        controller.hide();
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (player == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controller.getVisibility() == VISIBLE) {
            controller.hide();
        } else {
            controller.show();
        }
        performClick();
        return true;
    }
}
