/*
 * Cancel button handler that dismisses the screenshot dialog, which also recycles its bitmap and
 * notifies any dismiss listener.
 */
package alnovio;

import android.view.View;

class ScreenshotCancelListener implements View.OnClickListener {
    final ScreenshotDialog screenshot;

    ScreenshotCancelListener(ScreenshotDialog screenshotDialog) {
        this.screenshot = screenshotDialog;
    }

    @Override
    public void onClick(View v) {
        this.screenshot.dismiss();
    }
}
