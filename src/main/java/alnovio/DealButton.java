/*
 * Right-hand Deal button on the betting bar. On press it reads the ante and play bet amounts from
 * the table scene and sends both in one call through the application's services.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class DealButton extends AnteButton {

    @Override
    protected String startQueuedActions() {

        return "btn_right_normal";
    }

    @Override
    protected String getPressImage() {

        return "btn_right_press";
    }

    @Override
    public String getLabelText() {

        return "Deal";
    }

    @Override
    protected String runDeferredActions() {

        return "icon_deal";
    }

    @Override
    protected float createEventHandler() {

        // Unlike the left buttons, the icon offset is two thirds of the inner button's width; for
        // example, 90 gives 60.
        return actionButton.getWidth() / 1.5f;

    }

    @Override
    protected void performAction() {

        TableScene scene = ((TableScene) StageManager.INSTANCE
                .getPopupManager());

        TelletiaPokerApplication.applyScreenSize().stopServices()
                .sendPayoutUpdate(scene.getAnteBetAmount(), scene.getPlayBetAmount());

    }
}
