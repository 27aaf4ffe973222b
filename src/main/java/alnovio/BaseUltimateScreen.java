package alnovio;

public class BaseUltimateScreen extends TopBarPanel {
    @Override
    protected AnimatedGroup createContent() {
        // createContent yields null unless startQueuedActions is overridden.
        return startQueuedActions();
    }

    protected ToggleButtonBase startQueuedActions() {
        return null;
    }

    @Override
    public boolean isSetupNeeded() {
        boolean result = super.isSetupNeeded();
        // The overlay is hidden only after the base setup has run.
        this.overlay.setVisible(false);
        return result;
    }

}
