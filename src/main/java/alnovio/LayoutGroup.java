/*
 * Composite sprite sized to the stage that lays out, refreshes and routes touches through a tree
 * of nested groups. layoutGroup walks the tree depth first: it marks each child for layout,
 * recurses into groups and lays out leaves, and lays out the group itself last. dispatchTouch
 * hands a copied touch to children from the highest index down, shifting coordinates into each
 * nested group, and stops at the first child that handles it.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

import java.util.LinkedList;

public class LayoutGroup extends CompositeSprite {
    public LayoutGroup(StageView stage) {
        super(stage);
        touchEnabled = true;
        // The size is set here because layoutGroup throws for a group whose width or height is
        // still unset.
        setSize(stage.getStageWidth(), stage.getStageHeight());
    }

    public void relayout() {
        // Uses the screen resolution of the application's current screen.
        layoutGroup(this, BaseApplication.getInstance().getScreen().getScreenRes());
    }

    static void layoutGroup(CompositeSprite group, ScreenResolution r) {
        // Short.MIN_VALUE is the size a UiComponent starts with, so this rejects a group
        // whose size was never set.
        if (group.getWidth() == Short.MIN_VALUE || group.getHeight() == Short.MIN_VALUE) {
            throw new IllegalArgumentException("How can I layout if I am sizeless - Group size most be set in the constructor. " + group.getPath());
        }

        for (int i = 0; i < group.items.size(); i++) {
            UiComponent comp = group.items.get(i);
            comp.needsLayout = true;
            // Nested groups are recursed into instead of having layout called here; the recursive
            // call checks their size and lays them out at its end.
            if (comp.group) {
                layoutGroup((CompositeSprite) comp, r);
            } else {
                if (comp.getWidth() == Short.MIN_VALUE || comp.getHeight() == Short.MIN_VALUE) {
                    throw new IllegalArgumentException("How can I layout if I am sizeless - UiComponent size most be set in the constructor. " + comp.getPath());
                }

                comp.layout(r);
            }
        }

        // Runs after every child, so the group's own layout sees its children already laid out.
        group.layout(r);

    }

    // Recursively refreshes every nested group
    static void updateGroup(CompositeSprite group) {

        for (int i = 0; i < group.items.size(); i++) {
            if (group.items.get(i).group) {
                CompositeSprite comp = (CompositeSprite) group.items.get(i);
                // Each nested group's recycleCache is called before the walk continues into that
                // group's children.
                comp.recycleCache();
                updateGroup(comp);
            }
        }
    }

    @Override
    public void recycleCache() {
        // Refreshes nested groups only; the group's own cache is left alone.
        updateGroup(this);
    }

    @Override
    protected void layout(ScreenResolution r) {
    }

    @Override
    public boolean handleTouch(TouchEvent e) {
        // The group's own handling runs first (pressed state, click and its own listeners) and its
        // result is ignored; the children decide the return value.
        super.handleTouch(e);

        return dispatchTouch(e, this);
    }

    static boolean dispatchTouch(TouchEvent e, CompositeSprite group) {
        int i;
        // Copied so the coordinate shift below doesn't change the caller's event; each nesting
        // level shifts its own copy.
        e = e.copy();
        //Apply correction to touch coordinates, if we are nested in a group
        e.touchX -= group.posX * group.scaleX;
        // Example: a touch at x 100 on a group with posX 20 and scaleX 2 becomes x 60 for the
        // children.
        e.touchY -= group.posY * group.scaleY;


        // Walks from the highest index to the lowest, so the last child in items gets the first
        // chance at the touch.
        for (i = group.items.size(); i > 0; i--) {

            UiComponent comp = group.items.get(i - 1);
            if(!comp.isVisible()){
                continue;
            }
            if (comp.touchEnabled) {
                if (comp.group) {
                    // Children of a nested group get the first chance. The group's own listeners
                    // also run when it has any, and either result counts as handled.
                    boolean handled = dispatchTouch(e, (CompositeSprite) comp);

                    if (comp.hasListeners(TouchType.TOUCH_EVENT) || comp.hasListeners(UiEventType.CLICK)) {
                        handled |= comp.handleTouch(e);
                    }
                    if (handled) {
                        return true;
                    }
                } else {
                    if (comp.hasListeners(TouchType.TOUCH_EVENT) || comp.hasListeners(UiEventType.CLICK)) {
                        // A leaf with listeners ends the walk when it handles the touch.
                        if (comp.handleTouch(e)) {
                            return true;
                        }
                    }
                }
            }

        }


        // No visible, touch-enabled child handled the touch.
        return false;
    }

    /**
     * Empties the list and disposes each component once; disposeOnce ignores components that are
     * already disposed.
     */
    public void disposeAll(LinkedList<UiComponent> comps) {
        while (!comps.isEmpty()) {
            comps.remove().disposeOnce();
        }
    }
}
