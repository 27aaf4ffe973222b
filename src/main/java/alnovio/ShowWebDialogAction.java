/*
 * Chained task that opens the URL in a WebViewDialog on the host activity. It installs a
 * HelpWebViewClient bound to that dialog before showing it, and returns false.
 */
package alnovio;

import android.net.Uri;

class ShowWebDialogAction extends ChainedTask
{
    final ActionBuilder owner;
    final String url;
    final ActivityHost activity;

    ShowWebDialogAction(ActionBuilder owner, String url, ActivityHost activity)
    {
        this.owner = owner;
        this.url = url;
        this.activity = activity;
    }

    @Override
    protected boolean doWork()
    {
        final Uri uri = Uri.parse(url);
        // The URL is passed through Uri.parse and back to a string for the dialog options.
        final WebDialogOptions dialogOptions = new WebDialogOptions(uri.toString());
        final WebViewDialog dialog = new WebViewDialog(activity.getHostActivity(), dialogOptions);
        HelpWebViewClient webViewClient = new HelpWebViewClient(dialog);
        dialog.setWebViewClient(webViewClient);
        dialog.show();
        return false;
    }
}
