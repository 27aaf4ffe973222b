/*
 * Abstract drag-state type exposing three shared constants, each an instance of a different
 * subclass.
 */
package alnovio;

public abstract class MenuMode extends BaseDragState {
    public static final MenuMode LIST     = new ExpoEaseIn();
    public static final MenuMode GRID     = new ExpoEaseOutInterpolator();
    public static final MenuMode COMPACT  = new ExpoInOut();
}
