/*
 * Save click handler: starts the background save, then hides the dialog at once. The task
 * dismisses the dialog when saving finishes.
 */
package alnovio;

import android.view.View;

class ScreenshotSaveListener implements View.OnClickListener {
    final ScreenshotDialog screenshot;

    ScreenshotSaveListener(ScreenshotDialog screenshotDialog) {
        this.screenshot = screenshotDialog;
    }

    @Override
    public void onClick(View v) {
        new SaveScreenshotTask(this.screenshot).execute(new Void[0]);
        this.screenshot.hide();
    }
}
