/*
 * Left-hand Fold button, shown with Ante 1x. It reuses the clear icon and on press sends the Fold
 * play action through the application's services.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class FoldButton extends AnteButton {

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

        return "Fold";
    }

    @Override
    protected String runDeferredActions() {

        return "icon_clear";
    }

    @Override
    protected float createEventHandler() {

        // Same icon offset as the other left buttons.
        return getWidth() * 0.52f - actionButton.getWidth() / 4;

    }

    @Override
    protected void performAction() {
        TelletiaPokerApplication.applyScreenSize().stopServices()
                .sendPlayAction(UltimateAction.Fold);
    }
}
