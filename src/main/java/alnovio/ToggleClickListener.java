/*
 * Flips the owning toggle group on every touch-down, with no bounds check; returning true lets it
 * receive the rest of the touch.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ToggleClickListener extends InputListener {
    final BottomBarToggleGroup toggleGroup;

    ToggleClickListener(BottomBarToggleGroup toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.toggleGroup.onToggleSelected();
        return true;
    }
}
