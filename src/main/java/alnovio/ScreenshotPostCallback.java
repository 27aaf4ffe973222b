/*
 * Receives the result of publishing the screenshot. In both the success and the error case it
 * first dismisses the dialog and then toasts a translated success or failure message; the error
 * details are not shown.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class ScreenshotPostCallback implements PublishResultListener {
    final ScreenshotDialog screenshot;

    ScreenshotPostCallback(ScreenshotDialog screenshotDialog) {
        this.screenshot = screenshotDialog;
    }

    @Override
    public void onSuccess() {
        this.screenshot.dismiss();
        AppHelper.showToast(BaseApplication.getInstance().getUserSession().translate("SCREENSHOT_POST_SUCCESS_MESSAGE"), false);
    }

    @Override
    public void onError(ShareError shareError) {
        this.screenshot.dismiss();
        AppHelper.showToast(BaseApplication.getInstance().getUserSession().translate("SCREENSHOT_POST_FAILURE_MESSAGE"), false);
    }
}
