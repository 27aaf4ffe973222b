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
    protected void onClicked() {
        // Disabled on click so repeated taps don't toggle the camera again. It stays disabled
        // until setButtonEnabled(true) is called.
        if (isButtonEnabled()) {
            setButtonEnabled(false);
            StageManager.INSTANCE.getScheduler().getCameraController().toggleCamera();
        }
    }

    @Override
    protected String getNormalImageName() {
        return "top_button_normal";
    }

    @Override
    protected String getPressImageName() {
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
        return ScreenConfig.height - (getHeight() + margin);
    }
}
