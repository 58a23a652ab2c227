/*
 * Re-applies the shared float window coordinates to the floating icon when run, and does nothing
 * if the icon has been removed by then.
 */
package cn.draritro.commonsdk;

import android.app.Activity;

final class FloatPositionRestorer implements Runnable {
    final Activity activity;

    FloatPositionRestorer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FloatWindowManager.floatView != null) {
            FloatWindowManager.floatView.setPosition(FloatWindowManager.layoutParams.x, FloatWindowManager.layoutParams.y);
        }
    }
}
