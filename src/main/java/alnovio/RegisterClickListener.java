/*
 * Handles the submit button in registration mode. After validation it subscribes the fragment to
 * events, marks it as awaiting a reply, and sends an account upgrade with the entered email,
 * password and screen name.
 */
package alnovio;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegistrationFragment registration;

    RegisterClickListener(RegistrationFragment registration) {
        this.registration = registration;
    }

    @Override
    public void onClick(View view) {
        if (this.registration.validateInput()) {
            this.registration.subscribeToEvents();
            this.registration.awaitingResponse = true;
            this.registration.facebookFlow = false;
            // The reply comes back through accountListener into onLoginResponse.
            Logger.log(this, new Object[]{"Sending registration message"});
            AccountInfo data = ConnectRequests.createAccountInfo(this.registration.email, this.registration.password, this.registration.screenName, this.registration.accountListener);
            LoginManager.getInstance().handleUpgradeRequest(data);
        }
    }
}
