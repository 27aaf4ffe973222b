/*
 * Passes each WebView callback of the owning WebViewDialog on to the owner's own webViewClient
 * when one is set, and otherwise to the WebViewClient default; it logs every call. Around that it
 * drives the owner's progress dialog through the loading flag. onPageStarted shows the dialog and
 * onPageFinished hides it, in both cases only while the owner is not paused. A load error
 * dismisses the whole dialog.
 */
package alnovio;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client for the dialog.
 */
class DialogWebViewClient extends WebViewClient {

    /**
     * The web-view dialog instance.
     */
    final WebViewDialog owner;

    /**
     * Creates a web view client.
     * 
     * @param owner the web view dialog this is used with.
     */
    DialogWebViewClient(WebViewDialog owner) {

        super();

        this.owner = owner;

    } /* ctor() */

    /**
     * True if a web-page is loading.
     */
    private boolean loading;
    
    @Override
    public void onPageFinished(WebView view, String url) {

        Logger.log(this, "Dialog WebView", "onPageFinished Webview loading URL: " + url);

        if (owner.webViewClient != null) {

            owner.webViewClient.onPageFinished(view, url);

        } else {

            super.onPageFinished(view, url);

        }

        // The hide is skipped while the owner is paused, but the flag is still cleared below, so
        // the next start shows the dialog again.
        if (!owner.paused) owner.progressDialog.hide();
        
        this.loading = false;

    } /* onPageFinished() */

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        Logger.log(this, "Dialog WebView", "onPageStarted Webview loading URL: " + url);

        if (owner.webViewClient != null) {

            owner.webViewClient.onPageStarted(view, url, favicon);

        } else {

            super.onPageStarted(view, url, favicon);

        }

        // The flag may still be set when a start arrives, for example when a second page starts
        // before the first has finished. Then the progress dialog is hidden and the flag stays set
        // until onPageFinished clears it. Trace: start A shows the dialog and sets the flag, start
        // B hides it, and finish hides it again if not paused and clears the flag.
        if (this.loading) {
            
            owner.progressDialog.hide();
            
        } else {
            
            if (!owner.paused) owner.progressDialog.show();
            
            this.loading = true;
        }

    } /* onPageStarted() */

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        Logger.log(this, "onReceivedError", "errorCode =", errorCode, "description =", description);

        if (owner.webViewClient != null) {

            owner.webViewClient.onReceivedError(view, errorCode, description, failingUrl);

        } else {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        // The dismissal comes after the forwarding, so the owner's client sees the error before
        // the dialog goes away.
        owner.dismiss();

    } // onReceivedError

    @SuppressLint("NewApi")
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        Logger.log(this, "Dialog WebView", "----------onReceivedSslError ");

        super.onReceivedSslError(view, handler, error);
    } // onReceivedSslError

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Logger.log(this, "shouldOverrideUrlLoading =>  url=" + url);

        return (owner.webViewClient != null) ? owner.webViewClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);

    } // shouldOverrideUrlLoading

} // DialogWebViewClient
