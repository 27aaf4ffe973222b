/*
 * Left-hand Clear button on the betting bar. On press it calls onAction with no button on both the
 * ante area and the play area of the table scene.
 */
package alnovio;

public class ClearButton extends AnteButton {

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

        return "Clear";
    }

    @Override
    protected String runDeferredActions() {

        return "icon_clear";
    }

    @Override
    protected float createEventHandler() {

        return getWidth() * 0.52f - actionButton.getWidth() / 4;

    }

    @Override
    protected void performAction() {

        TableScene scene = ((TableScene) StageManager.INSTANCE
                .getPopupManager());

        // The cast selects the AnteButton overload of onAction for the null argument.
        scene.getAnteArea().onAction((AnteButton) null);

        scene.getPlayArea().onAction((AnteButton) null);

    }
}
