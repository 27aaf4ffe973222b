/*
 * A dialog hosting a DialogWebView configured from WebDialogOptions, with a ProgressDialog whose
 * message tracks connecting and disconnecting. onCreate builds the progress dialog, then the
 * container, then the web view inside it, and finally adds the container at a size taken from the
 * options. show and every focus change copy the owner activity's immersive flags onto the dialog
 * window.
 */
package alnovio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telletia.infra.application.BaseApplication;

public class WebViewDialog extends Dialog {
   private LinearLayout container;
   /**
    * Match-parent params shared by every web view this class creates.
    */
   final static FrameLayout.LayoutParams FULL_SIZE = new FrameLayout.LayoutParams(
         FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

   ProgressDialog progressDialog;
   boolean paused = false;
   String url;
   WebViewClient webViewClient;
   private WebView webView;
   private WebDialogOptions options;

   public String getUrl() {
      return url;
   }

   public WebViewDialog(Context context, WebDialogOptions options, int theme) {
      super(context, theme);
      this.options = options;
      // The context must be an Activity: it is cast and kept as owner, and show and
      // onWindowFocusChanged read that owner.
      setOwnerActivity((Activity) context);

   }

   public WebViewDialog(Context context, WebDialogOptions options) {
      this(context, options, 0);
      setOwnerActivity((Activity) context);

   }

   public void refreshMessage(String id) {
      // Shows the connecting message again for the url already stored.
      setConnectingMessage(url, true);

   }

   public void setConnectingMessage(String url, boolean connecting) {
      // A null url keeps the previous one. No message is set until onCreate has created the
      // progress dialog.
      if (url != null)
         this.url = url;
      if (progressDialog != null) {
         if (connecting) {

            // A missing url, or the literal text "null", gives the plain connecting message;
            // otherwise the url follows the translated prefix.
            if (this.url == null || this.url.equals("null"))
               progressDialog.setMessage(BaseApplication.getInstance().getUserSession().translate("CONNECTING") + "...");
            else
               progressDialog.setMessage(BaseApplication.getInstance().getUserSession().translate("CONNECTING_TO") + " " + this.url + "...");

         } else
            progressDialog.setMessage(BaseApplication.getInstance().getUserSession().translate("DISCONNECTING") + "...");
      }
   }

   public void setWebViewClient(WebViewClient client) {
      webViewClient = client;
   }

   @SuppressLint("SetJavaScriptEnabled")
   private void setupWebView() {
      // This reads container, so it must run after onCreate creates it.
      final DialogWebView webView = new DialogWebView(this, getContext());
      this.webView = webView;
      webView.setVerticalScrollBarEnabled(options.verticalScrollBar);
      webView.setHorizontalScrollBarEnabled(options.horizontalScrollBar);
      webView.setWebViewClient(new DialogWebViewClient(this));
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setBuiltInZoomControls(options.zoomControls);
      // Only a non-white colour is applied; white leaves the view's default.
      if (options.backgroundColor != Color.WHITE)
         webView.setBackgroundColor(options.backgroundColor);
      webView.setLayoutParams(FULL_SIZE);
      webView.loadUrl(options.url);
      // The script interface is added only when both its name and its object are set.
      if (options.interfaceName != null && options.jsInterface != null)
         webView.addJavascriptInterface(options.jsInterface, options.interfaceName);
      container.addView(webView);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      progressDialog = new ProgressDialog(getContext());
      progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setConnectingMessage(null, true);
      setCanceledOnTouchOutside(false);
      container = new LinearLayout(getContext());
      container.setOrientation(LinearLayout.VERTICAL);
      setupWebView();
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      Display display = getWindow().getWindowManager().getDefaultDisplay();
      // Minimums of zero or less fall back to 90% of the display, e.g. a width of 1080 gives 972.
      int minWidth = options.minWidth > 0 ? options.minWidth : (int) (display.getWidth() * 0.9);
      int minHeight = options.minHeight > 0 ? options.minHeight : (int) (display.getHeight() * 0.9);
      addContentView(container, new FrameLayout.LayoutParams(minWidth, minHeight));
   }

   @Override
   public void show() {
      // The window is shown non-focusable, takes the owner's immersive flags, and only then
      // becomes focusable, so focus never arrives before the flags are copied.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      super.show();
      PackageUtils.copyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
   };

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // The owner's flags are copied again on every focus change.
      PackageUtils.copyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
   }

   @Override
   protected void onStart() {
      Logger.log(this, url + " - Dialog WebView", "onStart()!!!!");
      super.onStart();
      paused = false;
   };

   @Override
   protected void onStop() {
      Logger.log(this, url + " - Dialog WebView", "onStop()!!!!");
      super.onStop();
      // Stopping also dismisses the progress dialog and sets paused; onStart clears the flag
      // again.
      progressDialog.dismiss();
      paused = true;
   };

}
