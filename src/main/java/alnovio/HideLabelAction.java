/*
 * Hides its XpFloatingLabel on the first act call and returns true, so the action completes at
 * once.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;

final class HideLabelAction extends Action {
    final XpFloatingLabel label;

    HideLabelAction(XpFloatingLabel xpFloatingLabel) {
        this.label = xpFloatingLabel;
    }

    @Override
    public boolean act(float delta) {
        this.label.setVisible(false);
        return true;
    }
}
