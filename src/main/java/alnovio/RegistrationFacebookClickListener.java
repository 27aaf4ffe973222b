/*
 * Starts the Facebook sign-in from the registration screen: it marks the fragment as waiting in
 * the Facebook flow, subscribes it to events, logs the click and gives an account request to the
 * login manager.
 */
package alnovio;

import android.view.View;

class RegistrationFacebookClickListener implements View.OnClickListener {
    final RegistrationFragment registration;

    RegistrationFacebookClickListener(RegistrationFragment registration) {
        this.registration = registration;
    }

    @Override
    public void onClick(View view) {
        this.registration.awaitingResponse = true;
        this.registration.facebookFlow = true;
        this.registration.subscribeToEvents();
        AnalyticsTracker.trackLoginClick(this.registration.getBaseActivity().getLayoutId());
        AccountInfo request = ConnectRequests.createAccountRequest(1, this.registration.accountListener);
        LoginManager.getInstance().handleUpgradeRequest(request);
    }
}
