/*
 * Background task that captures the screenshot dialog's image and writes it to the gallery, then
 * dismisses the dialog and toasts a translated result on the UI thread. doInBackground returns one
 * of three translated messages, which onPostExecute hands to showResult. That message string is
 * the only data carried between the threads.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.telletia.holdem.application.TelletiaPokerApplication;

class SaveScreenshotTask extends AsyncTask {
    final ScreenshotDialog screenshot;

    SaveScreenshotTask(ScreenshotDialog screenshotDialog) {
        this.screenshot = screenshotDialog;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return saveScreenshot((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((String) obj);
    }

    protected String saveScreenshot(Void... voidArr) {
        GameAssetLoader popups = TelletiaPokerApplication.applyScreenSize().initPopups();
        try {
            Bitmap bitmap = this.screenshot.captureImage();
            // captureImage returns null when the view has no size or when both bitmap allocations
            // run out of memory.
            if (bitmap == null) {
                return popups.translate("SCREENSHOT_OUT_OF_MEMORY");
            }
            this.screenshot.saveToGallery(bitmap);
            return popups.translate("SCREENSHOT_SAVE_SUCCESS_MESSAGE");
        } catch (Exception e) {
            Logger.log(this.screenshot, e, e.getMessage());
            return popups.translate("SCREENSHOT_SAVE_FAILURE_MESSAGE");
        }
    }

    protected void showResult(String str) {
        this.screenshot.dismiss();
        AppHelper.showToast(str, true);
    }
}
