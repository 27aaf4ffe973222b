/*
 * Left-hand end-game button labelled Change Bet. It supplies its normal and pressed images, icon
 * and font size. On press it resets the table scene, makes the game screen's stages visible again,
 * animates the scene in over 0.3 s and returns it to betting.
 */
package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ChangeBetButton extends AnteButton {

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

        return "Change Bet";
    }

    @Override
    protected String runDeferredActions() {

        return "icon_change_bet";
    }

    @Override
    protected int getFontSize() {

        return 27;
    }

    @Override
    protected float createEventHandler() {

        // Icon offset is 0.52 of the button width minus a quarter of the inner button's width; for
        // example, 300 and 80 give 156 - 20 = 136.
        return getWidth() * 0.52f - actionButton.getWidth() / 4;

    }

    @Override
    protected void performAction() {

        TableScene scene = ((TableScene) StageManager.INSTANCE
                .getPopupManager());

        scene.resetTable(this);

        DPGameGdxFragment activity = GdxActivityHelper.getGameFragment();

        UltimateGameScreen screen = (UltimateGameScreen) activity
                .game.getScreen();
        screen.setStagesVisible(true);

        scene.animateIn(0.3f);
        scene.resetBetting();

    }

}
