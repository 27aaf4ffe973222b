/*
 * Handles the keyboard action on the password field: it hides the soft keyboard and clicks submit,
 * so the action key submits like a tap. Returning true consumes the event.
 */
package alnovio;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final RegistrationFragment registration;
    final RegistrationViews views;

    PasswordEditorActionListener(RegistrationFragment registration, RegistrationViews views) {
        this.registration = registration;
        this.views = views;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        this.registration.hideSoftInput();
        this.views.submitButton.performClick();
        return true;
    }
}
