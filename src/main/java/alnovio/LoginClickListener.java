/*
 * Handles the submit button in login mode. When validation passes it sends a register request, or
 * an account upgrade carrying the stored profile token if the stored login method is 2.
 */
package alnovio;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final RegistrationFragment registration;
    final BaseDataStore strings;

    LoginClickListener(RegistrationFragment registration, BaseDataStore strings) {
        this.registration = registration;
        this.strings = strings;
    }

    @Override
    public void onClick(View view) {
        if (this.registration.validateInput()) {
            AccountInfo data;
            // The flag must be set before sending, because onLoginResponse ignores replies while
            // it is false.
            this.registration.awaitingResponse = true;
            this.registration.facebookFlow = false;
            this.registration.subscribeToEvents();
            // With no stored login details, the register path is taken.
            if (this.strings.getLoginDetails() == null || this.strings.getLoginDetails().getLoginMethod() != 2) {
                ConnectRequest request = ConnectRequests.createRegisterRequest(this.registration.email, this.registration.password,
                        (String) null, this.registration.accountListener);
                LoginManager.getInstance().handleRegister(request);
                return;
            }
            data = ConnectRequests.createAccountInfo(this.registration.email, this.registration.password, this.strings.getProfileToken(), this.registration.accountListener);
            LoginManager.getInstance().handleUpgradeRequest(data);
        }
    }
}
