/*
 * Left-hand Check button, shown with Ante 2x. It provides its images, label and icon, and on press
 * sends the Check play action through the application's services.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class CheckButton extends AnteButton {

    @Override
    protected String startQueuedActions() {

        return "btn_left_normal";
    }

    @Override
    protected String getPressImage() {

        return "btn_left_press";
    }

    @Override
    public String getLabelText() {

        return "Check";
    }

    @Override
    protected String runDeferredActions() {

        return "icon_check";
    }

    @Override
    protected float createEventHandler() {

        // Same icon offset as the other left buttons: 0.52 of the width minus a quarter of the
        // inner button.
        return getWidth() * 0.52f - actionButton.getWidth() / 4;

    }

    @Override
    protected void performAction() {
        TelletiaPokerApplication.applyScreenSize().stopServices()
                .sendPlayAction(UltimateAction.Check);
    }
}
