/*
 * Observer that GamePopupController registers on the auto-rotate setting. Each change reapplies
 * the sensor-based orientation to the activity it was created with, on the Handler's thread.
 */
package alnovio;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

class RotationObserver extends ContentObserver {
    final GamePopupController popupController;
    final Activity activity;

    RotationObserver(GamePopupController popupController, Handler handler, Activity activity) {
        super(handler);
        this.popupController = popupController;
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (activity != null) {
            ViewUtils.setOrientationFromSensor(activity);
        }
    }
}
