package alnovio;

/**
 * Only a successful login reaches the fragment. On failure, cancel or completion awaitingResponse
 * stays set.
 */
class RegistrationLoginCallback implements AccountSettings {
    final RegistrationFragment registration;

    RegistrationLoginCallback(RegistrationFragment registration) {
        this.registration = registration;
    }

    @Override
    public void onLoginSuccess(AccountInfo request, AccountInfo2 listener) {
        this.registration.onLoginResponse(listener);
    }

    @Override
    public void onLoginFailure(AccountInfo request, ErrorCode errorCode, String descriptionReference) {
    }

    @Override
    public void onLoginCancelled(AccountInfo request) {
    }

    @Override
    public void onLoginCompleted(AccountInfo request, AccountInfo2 listener) {
    }
}
