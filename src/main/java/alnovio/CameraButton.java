/*
 * A top bar button near the left edge whose press takes a screenshot through its parent panel; the
 * overrides give its skin regions and position.
 */
package alnovio;

/**
 * Top bar camera button.
 *
 */
public class CameraButton extends ToggleButtonBase {
    //region Constructors----------------------------------------------------------------------------------------------------------------

    public CameraButton(DpSkin skin) {
        super(skin);
    }

    //endregion

    @Override
    protected void startQueuedActions() {
        // Acts only once the background is ready and disables itself first; the parent must be a
        // TopBarPanel for the cast.
        if (isBackgroundReady()) {
            setButtonEnabled(false);
            ((TopBarPanel) getParent()).showScreenshot();
        }
    }

    @Override
    protected String getNormalBackground() {
        return "top_button_normal";
    }

    @Override
    protected String runDeferredActions() {
        return "top_button_normal_press";
    }

    @Override
    protected String iconName() {
        return "topbar_icon_ccamera";
    }

    @Override
    public float getContentX() {
        return ScreenConfig.width * .007f;
    }

    @Override
    public float getContentY() {
        return ScreenConfig.height - (getHeight() + padding);
    }
}
