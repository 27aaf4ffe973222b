/*
 * Click handler for the slider dialog's skip button. The lock-down time and the age-gate report
 * happen only when the login manager's age status isn't 2. After that it always sets the age-gate
 * state to 2, sends a server notification and exits the app.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class SkipClickListener implements View.OnClickListener {

    final SliderDialog dialog;

    SkipClickListener(SliderDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        LoginManager loginManager = LoginManager.getInstance();
        // Reports the dialog's current selectedValue together with code 2.
        if (loginManager.getAgeStatus() != 2) {
            BaseApplication.getInstance().getUserSession().setLockDownTime(System.currentTimeMillis());
            AnalyticsReporter.reportAgeGate(2, dialog.selectedValue);
        }
        // Applied whatever the earlier status was.
        loginManager.setAgeGateState(2);

        sendNotification();
        // The app exits after the request has been handed to the data store.
        BaseApplication.getInstance().exitApp(dialog.getActivity(), false);
    }


    /**
     * Builds a message with Code 7 and NotificationId -2402, then sends its string form through
     * the data store.
     */
    private void sendNotification() {
        ProtocolMessage notification = new ProtocolMessage();
        notification.put("Code", String.valueOf(7));
        notification.put("NotificationId", String.valueOf(-2402));

        ServerRequest request = new ServerRequest(notification.toString(), false);
        BaseApplication.getInstance().getDataStore().send(request);
    }
}
