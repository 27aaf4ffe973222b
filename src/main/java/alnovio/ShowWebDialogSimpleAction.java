/*
 * Chained task that shows the URL in a WebViewDialog on the host activity without setting a web
 * view client, unlike the variant that installs a HelpWebViewClient. It returns false.
 */
package alnovio;

import android.net.Uri;

class ShowWebDialogSimpleAction extends ChainedTask
{
    final ActionBuilder owner;
    final String url;
    final ActivityHost activity;

    ShowWebDialogSimpleAction(ActionBuilder owner, String url, ActivityHost activity)
    {
        this.owner = owner;
        this.url = url;
        this.activity = activity;
    }

    @Override
    protected boolean doWork()
    {
        final Uri uri = Uri.parse(url);
        WebDialogOptions options = new WebDialogOptions(uri.toString());
        WebViewDialog websiteDialog = new WebViewDialog(activity.getHostActivity(), options);
        websiteDialog.show();
        return false;
    }
}
