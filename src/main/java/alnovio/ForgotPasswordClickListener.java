/*
 * Click handler for the forgot-password link: it stops the fragment's loading dialog, then opens
 * another menu screen as a popup over the registration screen.
 */
package alnovio;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final RegistrationFragment registration;

    ForgotPasswordClickListener(RegistrationFragment registration) {
        this.registration = registration;
    }

    @Override
    public void onClick(View view) {
        ProgressManager.stopProgress(this.registration.loadingDialogId);
        this.registration.showPopup(MenuScreenNavigator.createScreen(this.registration, 21).build());
    }
}
