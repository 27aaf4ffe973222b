/*
 * Forwards a successful account request to the fragment's onLoginResponse with the returned
 * profile. Failures, cancelled switches and continued requests are ignored, so they leave the
 * fragment's fields unchanged.
 */
package alnovio;

class RegistrationLoginCallback implements AccountSettings {
    final RegistrationFragment registration;

    RegistrationLoginCallback(RegistrationFragment registration) {
        this.registration = registration;
    }

    @Override
    public void onRequestSucceeded(AccountInfo request, AccountProfile listener) {
        this.registration.onLoginResponse(listener);
    }

    @Override
    public void onRequestFailed(AccountInfo request, ErrorCode errorCode, String descriptionReference) {
    }

    @Override
    public void onSwitchCanceled(AccountInfo request) {
    }

    @Override
    public void onRequestContinued(AccountInfo request, AccountProfile listener) {
    }
}
