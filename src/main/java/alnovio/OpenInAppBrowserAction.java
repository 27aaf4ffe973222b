/*
 * A chained task that parses its stored URL and passes it to the application's showExitDialog for
 * the host activity, with false as the flag, and then returns false.
 */
package alnovio;

import android.net.Uri;

import com.telletia.infra.application.BaseApplication;

class OpenInAppBrowserAction extends ChainedTask
{
    final ActionBuilder owner;
    final ActivityHost activity;
    final String url;

    OpenInAppBrowserAction(ActionBuilder owner, ActivityHost activity, String uri)
    {
        this.owner = owner;
        this.activity = activity;
        this.url = uri;
    }

    @Override
    protected boolean doWork()
    {
        BaseApplication.getInstance().showExitDialog(activity.getHostActivity(), false, Uri.parse(url));
        return false;
    }

}
