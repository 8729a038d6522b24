package net.solratra.mysports.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.solratra.mysports.application.App;
import net.solratra.mysports.utils.CmLog;
import net.solratra.mysports.utils.DeviceUtils;

/**
 * A touch control that places two or three track handles on fixed rays around a centre point; each
 * handle's distance from the centre stands for that track's volume. `setPlayMode` picks two or
 * three tracks and moves every handle to the outer radius, and `setVolume` then moves them to
 * match given volumes, so call it after the mode is set. A touch that goes down inside a handle
 * selects it. Dragging moves that handle along its own ray and reports a 0–99 percentage through
 * `PlayerViewListener`. Releasing with almost no movement counts as a tap when the app's current
 * model is 3. `onDraw` draws only the lines joining the handles and passes each handle's position
 * to the listener on every frame, so the host can draw the handles there.
 */
public class CustomPlayerView extends View {
    private Paint sPaint;
    private float colorRingWidth = 1;
    private Context mContext;

    private String colorRing = "#e1e1ea";
    private String activateColor1 = "#8F8E93";
    private String activateColor2 = "#8F8E93";
    private String activateColor3 = "#8F8E93";

    /**
     * The centre is set once in `init` from the screen width, not the view's measured width, so
     * the view is expected to span the screen horizontally.
     */
    private float x = 0, y = 0; //圆心 中间的坐标
    /**
     * Both radii are in pixels; the usable drag band runs from twice `smallRadius` out to
     * `bigRadius`.
     */
    private float bigRadius = 0;
    private float smallRadius = 0;

    /**
     * Current pixel centres of the three handles; track 3 is unused in mode 2 and is reported to
     * the listener as (-1, -1).
     */
    private float track1X = 0;
    private float track1Y = 0;
    private float track2X = 0;
    private float track2Y = 0;
    private float track3X = 0;
    private float track3Y = 0;
    /**
     * Holds the index of the track last dragged; it is written on each reported move.
     */
    private int trackVolumeIndex = 1;

    /**
     * Where the current touch went down, used on `ACTION_UP` to tell a tap from a drag.
     */
    float startX, startY;

    private int playMode = -1;   // 2两道 3三道 -1未设置

    private int bigRadiusDp = 80;

    private Paint circlePaint;
    private Shader lineShader;

    /**
     * At most one of these is true; `ACTION_DOWN` sets one, and `closeSliding` on `ACTION_UP`
     * clears them all.
     */
    private boolean selectedCircle01 = false;
    private boolean selectedCircle02 = false;
    private boolean selectedCircle03 = false;

    private PlayerViewListener playerViewListener;

    public CustomPlayerView(Context context) {
        super(context);
        init(context);
    }

    public CustomPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        smallRadius = DeviceUtils.dip2px(mContext, 15);
        bigRadius = DeviceUtils.dip2px(mContext, bigRadiusDp);

        x = DeviceUtils.getScreenWidth(mContext) / 2;
        // The centre sits `bigRadius` plus 20dp from the top, so the handle at the top of the
        // outer circle stays 20dp below the view's top edge.
        y = DeviceUtils.dip2px(mContext, bigRadiusDp) + DeviceUtils.dip2px(mContext, 20);

        circlePaint = new Paint();
        circlePaint.reset();
        circlePaint.setAntiAlias(true);

        sPaint = new Paint();
        sPaint.reset();
        sPaint.setAntiAlias(true);                      // 去除锯齿
        sPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @summary:设置激活状态颜色
     */
    public void setTrackActivateColor(int trackIndex) {
        if (trackIndex == 1) {
            activateColor1 = "#A6E1E3";
        } else if (trackIndex == 2) {
            activateColor2 = "#7C94F9";
        } else if (trackIndex == 3) {
            activateColor3 = "#D68DEE";
        }
        invalidate();
    }

    /**
     * @summary:重置三条小圆圈颜色
     */
    public void resetTrackColor() {
        activateColor1 = "#8F8E93";
        activateColor2 = "#8F8E93";
        activateColor3 = "#8F8E93";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();

                //判断点击位置是否在小圆内部
                if (isInternal(event.getX(), event.getY(), track1X, track1Y, smallRadius)) {//track 1
                    selectedCircle01 = true;
                    selectedCircle02 = false;
                    selectedCircle03 = false;
                } else if (isInternal(event.getX(), event.getY(), track2X, track2Y, smallRadius)) {//track 2
                    selectedCircle02 = true;
                    selectedCircle01 = false;
                    selectedCircle03 = false;
                } else if (isInternal(event.getX(), event.getY(), track3X, track3Y, smallRadius)) { //track 3
                    selectedCircle03 = true;
                    selectedCircle01 = false;
                    selectedCircle02 = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断移动
                if (!isInternal(event.getX(), event.getY(), x, y, bigRadius)) {
                    return true;
                }
                if ((isInternal(event.getX(), event.getY(), x, y, smallRadius * 2))) {
                    return true;
                }

                float r = (float) Math.sqrt(Math.pow(event.getX() - x, 2) + Math.pow(event.getY() - y, 2));
                // For example, at density 1 the inner edge is 30px and the outer is 80px; a finger
                // 55px from the centre gives |55−30|/|80−30| = 0.5, reported as 50. Only the
                // distance is used, so the handle stays on its own ray whatever direction the
                // finger moves.
                float valume = Math.abs(r - smallRadius * 2) / Math.abs(bigRadius - smallRadius * 2);
                if (playMode == 3) {
                    calculateXY3(r, valume);
                } else if (playMode == 2) {
                    calculateXY2(r, valume);
                }

                break;
            case MotionEvent.ACTION_UP:
                // 判断点击
                if (App.getInstance().getCurrentModel() == 3) {
                    // Only moving 5px or less on both axes counts as a tap.
                    if (Math.abs(event.getX() - startX) <= 5 && Math.abs(event.getY() - startY) <= 5) {
                        if (playerViewListener != null) {
                            if (selectedCircle01) {
                                playerViewListener.trackOnClick(1);
                            } else if (selectedCircle02) {
                                playerViewListener.trackOnClick(2);
                            } else if (selectedCircle03) {
                                playerViewListener.trackOnClick(3);
                            }
                        }
                    }
                }
                // Runs on every release, tap or drag, so the next gesture starts with no handle
                // selected.
                closeSliding();

                break;
            default:
                break;
        }
        // Consumes every event, including those outside the handles, so this view keeps getting
        // the `MOVE` and `UP` events for each gesture it saw go down. `ACTION_CANCEL` takes the
        // default branch and does not clear the selection.
        return true;
    }

    /**
     * @summary:滑动结束
     */
    private void closeSliding() {
        selectedCircle01 = false;
        selectedCircle02 = false;
        selectedCircle03 = false;
    }

    /**
     * @summary:模式 2 两道 3 三道
     */
    public void setPlayMode(int mode) {
        this.playMode = mode;

        resetTrackLocation();

        resetTrackColor();

        invalidate();
    }

    /**
     * @summary:设置声音 0.0f-1.0f 三个小圆圈位置
     */
    public void setVolume(float trackVolume1, float trackVolume2, float trackVolume3) {
        float r1 = smallRadius * 2 + (bigRadius - smallRadius * 2) * trackVolume1;
        float r2 = smallRadius * 2 + (bigRadius - smallRadius * 2) * trackVolume2;
        float r3 = smallRadius * 2 + (bigRadius - smallRadius * 2) * trackVolume3;

        if (playMode == 3) { //三道
            // Angles are in radians with screen y pointing down: -1.57 puts handle 1 straight
            // above the centre, 0.5233 puts handle 2 below and to the right, and -3.6633 puts
            // handle 3 below and to the left. Some results are cast to int, which drops the
            // fraction.
            track1X = (float) (x + r1 * Math.cos(-1.57));
            track1Y = (float) (y + r1 * Math.sin(-1.57));
            track2X = (float) (x + r2 * Math.cos(0.52333333333333333333333333333333));
            track2Y = (float) (y + r2 * Math.sin(0.52333333333333333333333333333333));
            track3X = (int) (x + r3 * Math.cos(-3.663333333333333333333333333333333333333));
            track3Y = (int) (y + r3 * Math.sin(-3.663333333333333333333333333333333333333));
        } else if (playMode == 2) {
            // In two-track mode, 3.14 puts handle 1 left of the centre and 0 puts handle 2 right
            // of it, on one horizontal line.
            track1X = (int) (x + r1 * Math.cos(3.14));
            track1Y = (int) (y + r1 * Math.sin(3.14));
            track2X = (int) (x + r2 * Math.cos(0));
            track2Y = (int) (y + r2 * Math.sin(0));
        }

        invalidate();
    }

    /**
     * @summary:重置小圆点位置
     */
    public void resetTrackLocation() {
        if (playMode == 3) { //三道
            track1X = x;
            // Handle 1 uses `y - bigRadius` directly, while the others go through cos/sin on the
            // same rays that `setVolume` and the drag code use.
            track1Y = y - bigRadius;
            track2X = (int) (x + bigRadius * Math.cos(0.52333333333333333333333333333333));
            track2Y = (int) (y + bigRadius * Math.sin(0.52333333333333333333333333333333));
            track3X = (int) (x + bigRadius * Math.cos(-3.663333333333333333333333333333333333333));
            track3Y = (int) (y + bigRadius * Math.sin(-3.663333333333333333333333333333333333333));
            if (playerViewListener != null) {
                playerViewListener.setTrack1XY(track1X, track1Y);
                playerViewListener.setTrack2XY(track2X, track2Y);
                playerViewListener.setTrack3XY(track3X, track3Y);
            }
        } else if (playMode == 2) {
            track1X = (int) (x + bigRadius * Math.cos(3.14));
            track1Y = (int) (y + bigRadius * Math.sin(3.14));
            track2X = (int) (x + bigRadius * Math.cos(0));
            track2Y = (int) (y + bigRadius * Math.sin(0));


            if (playerViewListener != null) {
                playerViewListener.setTrack1XY(track1X, track1Y);
                playerViewListener.setTrack2XY(track2X, track2Y);
                playerViewListener.setTrack3XY(-1, -1);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A mode of -1 means nothing has been set yet; the view stays blank and does not call the
        // listener.
        if (circlePaint == null) return;
        if (playMode == -1) {
            return;
        }

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setShader(null);
        circlePaint.setStrokeWidth(colorRingWidth);
        circlePaint.setColor(Color.parseColor(colorRing));

        circlePaint.setStrokeWidth(5);
        // Reports handle positions on every frame, so after a drag or `setVolume` the listener
        // gets the new coordinates through the `invalidate` that follows.
        if (playMode == 3) { //三道
            if (playerViewListener != null) {
                playerViewListener.setTrack1XY(track1X, track1Y);
                playerViewListener.setTrack2XY(track2X, track2Y);
                playerViewListener.setTrack3XY(track3X, track3Y);
            }
        } else if (playMode == 2) {
            if (playerViewListener != null) {
                playerViewListener.setTrack1XY(track1X, track1Y);
                playerViewListener.setTrack2XY(track2X, track2Y);
                playerViewListener.setTrack3XY(-1, -1);
            }
        }

        // 画小圆圈之间的连线
        circlePaint.setStyle(Paint.Style.STROKE);
        // Each line is trimmed by `smallRadius` at both ends, toward the other handle, so it
        // starts and ends on the handles' edges. For handles at (0,0) and (100,0) with a 15px
        // radius, it runs from (15,0) to (85,0). Its gradient goes from one end's colour to the
        // other's.
        if (playMode == 3) {
            float m1X, m1Y, m2X, m2Y;
            float dis1 = (float) Math.sqrt(Math.pow(track2X - track1X, 2) + Math.pow(track2Y - track1Y, 2));
            m1X = track1X + ((smallRadius) * (track2X - track1X)) / dis1;
            m1Y = track1Y + ((smallRadius) * (track2Y - track1Y)) / dis1;
            float distanceX1 = (track1X - track2X) / dis1;
            float distanceY1 = (track1Y - track2Y) / dis1;
            m2X = track2X + ((smallRadius) * distanceX1);
            m2Y = track2Y + ((smallRadius) * distanceY1);
            lineShader = new LinearGradient(m1X, m1Y, m2X, m2Y,
                    new int[]{Color.parseColor(activateColor1), Color.parseColor(activateColor2)}, null, Shader.TileMode.CLAMP);
            circlePaint.setShader(lineShader);
            canvas.drawLine(m1X, m1Y, m2X, m2Y, circlePaint);


            float m3X, m3Y, m4X, m4Y;
            float dis2 = (float) Math.sqrt(Math.pow(track3X - track1X, 2) + Math.pow(track3Y - track1Y, 2));
            CmLog.e("距离2=", dis2 + "");
            m3X = track1X + ((smallRadius) * (track3X - track1X)) / dis2;
            m3Y = track1Y + ((smallRadius) * (track3Y - track1Y)) / dis2;
            m4X = track3X + ((smallRadius) * (track1X - track3X)) / dis2;
            m4Y = track3Y + ((smallRadius) * (track1Y - track3Y)) / dis2;
            lineShader = new LinearGradient(m3X, m3Y, m4X, m4Y,
                    new int[]{Color.parseColor(activateColor1), Color.parseColor(activateColor3)}, null, Shader.TileMode.CLAMP);
            circlePaint.setShader(lineShader);
            canvas.drawLine(m3X, m3Y, m4X, m4Y, circlePaint);


            float m5X, m5Y, m6X, m6Y;
            float dis3 = (float) Math.sqrt(Math.pow(track3X - track2X, 2) + Math.pow(track3Y - track2Y, 2));
            m5X = track2X + ((smallRadius) * (track3X - track2X)) / dis3;
            m5Y = track2Y + ((smallRadius) * (track3Y - track2Y)) / dis3;
            m6X = track3X + ((smallRadius) * (track2X - track3X)) / dis3;
            m6Y = track3Y + ((smallRadius) * (track2Y - track3Y)) / dis3;
            lineShader = new LinearGradient(m5X, m5Y, m6X, m6Y,
                    new int[]{Color.parseColor(activateColor2), Color.parseColor(activateColor3)}, null, Shader.TileMode.CLAMP);
            circlePaint.setShader(lineShader);
            canvas.drawLine(m5X, m5Y, m6X, m6Y, circlePaint);

        } else if (playMode == 2) {
            // In two-track mode each handle joins the centre rather than the other handle, trimmed
            // by `smallRadius` at both ends, in its track's solid colour with no gradient.
            float m1X, m1Y, m2X, m2Y;
            float dis1 = (float) Math.sqrt(Math.pow(x - track1X, 2) + Math.pow(y - track1Y, 2));
            m1X = track1X + ((smallRadius) * (x - track1X)) / dis1;
            m1Y = track1Y + ((smallRadius) * (y - track1Y)) / dis1;
            float distanceX1 = (track1X - x) / dis1;
            float distanceY1 = (track1Y - y) / dis1;
            m2X = x + ((smallRadius) * distanceX1);
            m2Y = y + ((smallRadius) * distanceY1);
            circlePaint.setShader(null);
            circlePaint.setColor(Color.parseColor(activateColor1));
            canvas.drawLine(m1X, m1Y, m2X, m2Y, circlePaint);

            float m3X, m3Y, m4X, m4Y;
            float dis2 = (float) Math.sqrt(Math.pow(x - track2X, 2) + Math.pow(y - track2Y, 2));
            m3X = track2X + ((smallRadius) * (x - track2X)) / dis2;
            m3Y = track2Y + ((smallRadius) * (y - track2Y)) / dis2;
            float distanceX2 = (track2X - x) / dis2;
            float distanceY2 = (track2Y - y) / dis2;
            m4X = x + ((smallRadius) * distanceX2);
            m4Y = y + ((smallRadius) * distanceY2);
            circlePaint.setShader(null);
            circlePaint.setColor(Color.parseColor(activateColor2));
            canvas.drawLine(m3X, m3Y, m4X, m4Y, circlePaint);

        }
    }

    /**
     * The parameters hide the centre fields; this compares squared distances, which avoids a
     * square root. The test is strict, so a point exactly on the rim counts as outside.
     */
    private boolean isInternal(float x, float y, float X, float Y, float radius) {
        boolean isIn = false;

        double result = Math.pow(x - X, 2) + Math.pow(y - Y, 2);
        double result2 = Math.pow(radius, 2);

        if (result < result2) {
            isIn = true;
        } else {
            isIn = false;
        }

        return isIn;
    }

    /**
     * Moves only the selected handle to distance r on its ray, reports the volume truncated to a
     * whole percent, and redraws. With no handle selected, nothing changes.
     */
    private void calculateXY2(float r, float valume) {
        if (selectedCircle01) {
            track1X = (float) (x + r * Math.cos(3.14));
            track1Y = (float) (y + r * Math.sin(3.14));
            trackVolumeIndex = 1;
            if (playerViewListener != null) {
                // Truncation plus the strict outer test means the reported value ranges from 0 to
                // 99 and never reaches 100 by dragging.
                playerViewListener.setTrackVolume((int) (valume * 100), trackVolumeIndex);
            }
            invalidate();
        } else if (selectedCircle02) {
            track2X = (float) (x + r * Math.cos(0));
            track2Y = (float) (y + r * Math.sin(0));
            trackVolumeIndex = 2;
            if (playerViewListener != null) {
                playerViewListener.setTrackVolume((int) (valume * 100), trackVolumeIndex);
            }
            invalidate();
        }
    }

    /**
     * Same as `calculateXY2` for three tracks, with each handle kept on its own ray as set in
     * `setVolume`.
     */
    private void calculateXY3(float r, float valume) {
        if (selectedCircle01) {
            track1X = (float) (x + r * Math.cos(-1.57));
            track1Y = (float) (y + r * Math.sin(-1.57));
            trackVolumeIndex = 1;
            if (playerViewListener != null) {
                playerViewListener.setTrackVolume((int) (valume * 100), trackVolumeIndex);
            }
            invalidate();
        } else if (selectedCircle02) {
            track2X = (float) (x + r * Math.cos(0.52333333333333333333333333333333));
            track2Y = (float) (y + r * Math.sin(0.52333333333333333333333333333333));
            trackVolumeIndex = 2;
            if (playerViewListener != null) {
                playerViewListener.setTrackVolume((int) (valume * 100), trackVolumeIndex);
            }
            invalidate();
        } else if (selectedCircle03) {
            track3X = (float) (x + r * Math.cos(-3.663333333333333333333333333333333333333));
            track3Y = (float) (y + r * Math.sin(-3.663333333333333333333333333333333333333));
            trackVolumeIndex = 3;
            if (playerViewListener != null) {
                playerViewListener.setTrackVolume((int) (valume * 100), trackVolumeIndex);
            }
            invalidate();
        }
    }


    /**
     * Position callbacks get view-pixel centres on every draw and on `resetTrackLocation`, and
     * track 3 gets (-1, -1) in two-track mode. `trackOnClick` gets 1, 2 or 3, only for a tap while
     * the app's current model is 3.
     */
    public interface PlayerViewListener {
        /**
         * volume is the drag volume as a truncated percentage. trackIndex is 1, 2 or 3.
         */
        void setTrackVolume(int volume, int trackIndex);

        void setTrack1XY(float x, float y);

        void setTrack2XY(float x, float y);

        void setTrack3XY(float x, float y);

        void trackOnClick(int trackIndex);
    }

    /**
     * Setting the listener after `setPlayMode` misses that call's direct position report, but the
     * next `onDraw` reports the positions again.
     */
    public void setPlayerViewListener(PlayerViewListener playerViewListener) {
        this.playerViewListener = playerViewListener;
    }

}
