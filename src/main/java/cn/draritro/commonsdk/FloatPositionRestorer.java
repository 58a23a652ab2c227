package cn.draritro.commonsdk;

import android.app.Activity;

/**
 * Reapplies the stored position after a delay. It does nothing once the icon has been removed, and
 * each run lowers y by one through setPosition.
 */
final class FloatPositionRestorer implements Runnable {
    final Activity activity;

    FloatPositionRestorer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int flags = activity.getWindow().getAttributes().flags;
        if (FloatWindowManager.floatView != null) {
            int x = FloatWindowManager.layoutParams.x;
            int y = FloatWindowManager.layoutParams.y;
            FloatWindowManager.floatView.setPosition(x, y);
        }
    }
}
