/*
 * Top-bar panel that takes its current view from an overridable button factory and hides the
 * inherited overlay each time its setup check runs.
 */
package alnovio;

public class BaseUltimateScreen extends TopBarPanel {
    @Override
    protected AnimatedGroup createCurrentView() {
        // createCurrentView yields null unless createCurrentButton is overridden.
        return createCurrentButton();
    }

    protected ToggleButtonBase createCurrentButton() {
        return null;
    }

    @Override
    public boolean isSetupNeeded() {
        boolean result = super.isSetupNeeded();
        this.overlay.setVisible(false);
        return result;
    }

}
