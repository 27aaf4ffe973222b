/*
 * Handles a tap on the welcome screen's Facebook button. With a session, it connects login method
 * 1 to the account. Without one, it registers a new account through a Facebook request.
 */
package alnovio;

import android.view.View;

class FacebookLoginClickListener
    implements android.view.View.OnClickListener
{

    final WelcomeFragment fragment;

    FacebookLoginClickListener(WelcomeFragment welcomefragment)
    {
        fragment = welcomefragment;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.trackFacebookWelcome();
        // An existing session that already has method 1 connected does nothing on tap.
        if(LoginManager.hasSession())
        {
            if(!LoginManager.isMethodConnected(1))
            {
                // The fragment's accountListener is read at click time, so it must be set by then.
                AccountInfo info = ConnectRequests.createUpgradeRequest(1, fragment.accountListener);
                LoginManager.getInstance().handleUpgradeRequest(info);
            }
        } else
        {
            ConnectRequest request = ConnectRequests.createFacebookRequest(fragment.accountListener);
            LoginManager.getInstance().handleRegister(request);
        }
    }
}
