/*
 * Handles the welcome screen's guest button. If a session or a stored login method already exists,
 * it just lets the fragment finish loading. Otherwise it registers a new guest account.
 */
package alnovio;

import android.view.View;

class GuestLoginClickListener
    implements android.view.View.OnClickListener
{

    final WelcomeFragment fragment;
    final BaseDataStore dataStore;

    GuestLoginClickListener(WelcomeFragment welcomefragment, BaseDataStore basedatastore)
    {
        fragment = welcomefragment;
        dataStore = basedatastore;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.trackGuestWelcome();
        // A stored login method of -1 means none was saved.
        if(LoginManager.hasSession() || dataStore.getLoginDetails().getLoginMethod() != -1)
        {
            // Both of the fragment's readiness flags are set here. tryFinishLoad still opens the
            // main screen only if a session exists.
            fragment.languageReady = true;
            fragment.menuOpened = true;
            fragment.tryFinishLoad();
        } else
        {
            ConnectRequest request = ConnectRequests.createGuestRequest(fragment.accountListener);
            LoginManager.getInstance().handleRegister(request);
        }
    }
}
