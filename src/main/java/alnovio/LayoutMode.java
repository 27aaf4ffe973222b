/*
 * Exposes three shared easing instances as constants: ACTION_SHOW, ACTION_HIDE and ACTION_NONE.
 */
package alnovio;

public abstract class LayoutMode extends BaseDragState {
    public static final LayoutMode ACTION_SHOW = new CircEaseIn();
    public static final LayoutMode ACTION_HIDE = new CircOutInterpolator();
    public static final LayoutMode ACTION_NONE = new CircInOutEasing();
}
