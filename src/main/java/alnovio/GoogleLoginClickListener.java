/*
 * Handles a tap on the welcome screen's Google button. With a session, it connects login method 3
 * to the account. Without one, it registers a new account through a Google request.
 */
package alnovio;

import android.view.View;

class GoogleLoginClickListener
    implements android.view.View.OnClickListener
{

    final WelcomeFragment fragment;

    GoogleLoginClickListener(WelcomeFragment welcomefragment)
    {
        fragment = welcomefragment;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.trackGooglePlayWelcome();
        if(LoginManager.hasSession())
        {
            // An existing session that already has method 3 connected does nothing on tap.
            if(!LoginManager.isMethodConnected(3))
            {
                // Results go to the fragment's accountListener, which WelcomeRequestListener
                // forwards to onBuddiesLoaded.
                AccountInfo info = ConnectRequests.createUpgradeRequest(3, fragment.accountListener);
                LoginManager.getInstance().handleUpgradeRequest(info);
            }
        } else
        {
            ConnectRequest request = ConnectRequests.createGoogleRequest(fragment.accountListener);
            LoginManager.getInstance().handleRegister(request);
        }
    }
}
