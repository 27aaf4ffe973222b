/*
 * A WebView whose Back key steps back through its history and, once none is left, dismisses the
 * owning WebViewDialog; other keys go to WebView.
 */
package alnovio;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

class DialogWebView extends WebView {

    final WebViewDialog dialog;

    DialogWebView(WebViewDialog dialog, Context context) {
       super(context);
       this.dialog = dialog;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       boolean ans = true;
       // Back is always reported as handled.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (canGoBack())
             goBack();
          else {
             Logger.log(this, "****Closes the Dialog window****");
             dialog.dismiss();
          }
       } else
          ans = super.onKeyDown(keyCode, event);
       return ans;
    }
 }
