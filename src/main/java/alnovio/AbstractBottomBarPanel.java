/*
 * Base for bottom-bar panels: subclasses supply reset and deferred actions, while setup defaults
 * to not needed and content sits at zero.
 */
package alnovio;

public abstract class AbstractBottomBarPanel extends AnimatedGroup {
    public abstract void resetPanel();

    public abstract void runDeferredActions();

    @Override
    public boolean isSetupNeeded() {
        return false;
    }

    @Override
    public void setupContent() {
    }

    @Override
    public float getContentX() {
        return 0.0f;
    }

    @Override
    public float getContentY() {
        return 0.0f;
    }
}
