/*
 * Runnable posted to the UI thread when every readiness gate is open. It unsubscribes the
 * fragment, sets actionDone so later gate events do not navigate again, stops the loading dialog
 * and opens the next screen without a back stack.
 */
package alnovio;

class RegistrationCompleteTask implements Runnable {
    final RegistrationFragment registration;

    RegistrationCompleteTask(RegistrationFragment registration) {
        this.registration = registration;
    }

    @Override
    public void run() {
        this.registration.unsubscribeFromEvents();
        this.registration.actionDone = true;
        ProgressManager.stopProgress(this.registration.loadingDialogId);
        this.registration.showPopup(MenuScreenNavigator.createScreen(this.registration, 15).withoutBackStack().build());
    }
}
