/*
 * Share click handler: captures the image and starts publishing it, then hides the dialog. The
 * post callback later dismisses it.
 */
package alnovio;

import android.view.View;

class ScreenshotShareListener implements View.OnClickListener {
    final ScreenshotDialog screenshot;

    ScreenshotShareListener(ScreenshotDialog screenshotDialog) {
        this.screenshot = screenshotDialog;
    }

    @Override
    public void onClick(View v) {
        this.screenshot.shareScreenshot();
        this.screenshot.hide();
    }
}
