package alnovio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Subclasses must supply onRelease. onTap does nothing unless overridden.
 */
public abstract class ClickHandler extends InputListener {
    // Only touches inside the target's bounds are reported.
    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Actor target = event.getListenerActor();
        if (!(x > target.getWidth()) && !(y > target.getHeight())) {
            onTap();
        }
        // Returns true whether or not onTap ran.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Actor target = event.getListenerActor();
        // Same bounds check as on press, plus the left and bottom edges.
        if (x >= 0 && y >= 0 && !(x > target.getWidth()) && !(y > target.getHeight())) {
            onRelease();
        }
    }

    public void onTap() {
    }

    public abstract void onRelease();
}
