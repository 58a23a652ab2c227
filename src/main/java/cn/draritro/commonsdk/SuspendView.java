/*
 * A draggable floating icon shown in an overlay window. The constructor builds a square icon 40 dp
 * wide and publishes its pixel size through static fields that FloatWindowManager reads.
 * setWindowParams must run before any move, because updatePosition and setPosition write into the
 * LayoutParams it holds. A press records where the touch began, a move drags the window so the
 * grabbed point stays under the finger, and a release snaps the icon to the nearer side edge. A
 * release close to the press point counts as a click, which opens account management under a 500
 * ms debounce per view.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.draritro.commonsdk.util.DensityUtil;

public class SuspendView extends LinearLayout {
    private Activity activity;
    ImageView icon;
    /**
     * Every new instance overwrites these statics, and FloatWindowManager reads them after
     * construction.
     */
    public static int iconWidth;
    public static int iconHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * The screen point of the press.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The latest screen point; snapToEdge may move it to 0 or to the screen width.
     */
    private float rawX;
    private float rawY;
    /**
     * The touch point inside the view at press time, kept so the grab point stays fixed while
     * dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private int screenWidth;
    private long lastClickTime;

    public SuspendView(final Activity activity) {
        super(activity);
        try {
            this.activity = activity;
            this.windowManager = FloatWindowManager.getWindowManager(activity);
            SuspendView.iconWidth = DensityUtil.dip2px(activity, 40);
            SuspendView.iconHeight = SuspendView.iconWidth;
            this.icon = new ImageView(activity);
            this.icon.setLayoutParams(new LinearLayout.LayoutParams(SuspendView.iconWidth, SuspendView.iconHeight));
            // The drawable is looked up by name at runtime; getIdentifier returns 0 when no
            // resource matches.
            this.icon.setBackgroundResource(activity.getResources().getIdentifier("kkk_suspend_n", "drawable", activity.getPackageName()));
            this.addView(this.icon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A per-view debounce that stacks with the static one in FloatWindowManager.openAccountManage.
     */
    private void checkClickAndReset() {
        try {
            getLocationOnScreen(new int[2]);
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastClickTime > 500L) {
                FloatWindowManager.openAccountManage(this.activity);
                this.lastClickTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: width 1080 gives a half of 540. Dragging from 300 to 700 sets rawX to 1080, and
     * dragging from 700 to 300 sets it to 0. A release with no horizontal change leaves the
     * position as it is.
     */
    private void snapToEdge(final int width) {
        try {
            final float halfWidth = width / 2;
            if (this.downRawX > this.rawX) {
                if (this.rawX <= halfWidth) {
                    this.rawX = 0;
                } else {
                    this.rawX = width;
                }
                this.updatePosition();
            } else if (this.downRawX < this.rawX) {
                if (this.rawX <= halfWidth) {
                    this.rawX = 0;
                } else {
                    this.rawX = width;
                }
                this.updatePosition();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: pressed at 10,12 inside the view with the finger at 300,500, so x becomes 290 and y
     * becomes 488.
     */
    private void updatePosition() {
        try {
            this.layoutParams.x = (int) (this.rawX - this.touchOffsetX);
            this.layoutParams.y = (int) (this.rawY - this.touchOffsetY);
            this.windowManager.updateViewLayout(this, this.layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * y is stored one less than given, so 100 becomes 99; FloatPositionRestorer calls this with
     * the stored coordinates.
     */
    public void setPosition(final int x, final int y) {
        try {
            this.layoutParams.x = x;
            this.layoutParams.y = y - 1;
            this.windowManager.updateViewLayout(this, this.layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the reference rather than a copy, so moves change the shared
     * FloatWindowManager.layoutParams.
     */
    public void setWindowParams(final WindowManager.LayoutParams layoutParams) {
        try {
            this.layoutParams = layoutParams;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Every event is consumed.
        switch (motionEvent.getAction()) {
            default: {
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                // getX and getY are relative to this view, while getRawX and getRawY are screen
                // positions.
                this.touchOffsetX = motionEvent.getX();
                this.touchOffsetY = motionEvent.getY();
                this.downRawX = motionEvent.getRawX();
                this.downRawY = motionEvent.getRawY();
                this.rawX = motionEvent.getRawX();
                this.rawY = motionEvent.getRawY();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                this.rawX = motionEvent.getRawX();
                this.rawY = motionEvent.getRawY();
                this.icon.setBackgroundResource(this.activity.getResources().getIdentifier("kkk_suspend_n", "drawable", this.activity.getPackageName()));
                // The window is moved only once the finger has left the exact press point.
                if (this.rawX != this.downRawX || this.rawY != this.downRawY) {
                    this.updatePosition();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // The full display width in pixels is the right edge used for snapping.
                this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
                this.snapToEdge(this.screenWidth);
                // Measured from the release point: snapToEdge may have moved rawX to an edge.
                final float distanceX = Math.abs(this.downRawX - motionEvent.getRawX());
                // rawY holds the last press or move value; a release event does not update it.
                final float distanceY = Math.abs(this.downRawY - this.rawY);
                // A small movement between down and up counts as a click
                if (distanceX < 35.0 && distanceY < 35.0) {
                    this.checkClickAndReset();
                    return true;
                }
                return true;
            }
        }
    }
}
