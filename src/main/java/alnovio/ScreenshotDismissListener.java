/*
 * Callback run whenever the screenshot dialog is hidden or dismissed.
 */
package alnovio;

public interface ScreenshotDismissListener {
    void onDismiss();
}
