/*
 * Runnable that drops focus from the email field; getLabel posts it with a 400 ms delay after
 * setting the hints.
 */
package alnovio;

class ClearEmailFocusTask implements Runnable {
    final RegistrationFragment registration;
    final RegistrationViews views;

    ClearEmailFocusTask(RegistrationFragment registration, RegistrationViews views) {
        this.registration = registration;
        this.views = views;
    }

    @Override
    public void run() {
        this.views.emailField.clearFocus();
    }
}
