/*
 * On a tap, opens the given trust seal URL in an in-app web dialog attached to the welcome
 * fragment's activity.
 */
package alnovio;

import android.view.View;
import android.webkit.WebViewClient;

class TrustSealClickListener
    implements android.view.View.OnClickListener
{

    final WelcomeFragment fragment;
    final String url;

    TrustSealClickListener(WelcomeFragment welcomefragment, String s)
    {
        fragment = welcomefragment;
        url = s;
    }

    @Override
    public void onClick(View view)
    {
        WebDialogOptions webdialogoptions = new WebDialogOptions(url);
        WebViewDialog webviewdialog = new WebViewDialog(fragment.getBaseActivity(), webdialogoptions);
        // A plain WebViewClient keeps link navigation inside the dialog's WebView instead of
        // handing it to an external browser.
        webviewdialog.setWebViewClient(new WebViewClient());
        webviewdialog.show();
    }
}
