/*
 * Stage that dismisses the current screen stage's overlay whenever one of its actors handles a
 * touch; unhandled touches leave the overlay alone, and the handled flag is returned unchanged.
 */
package alnovio;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class DismissOnTouchStage extends ScreenStage
{
    public DismissOnTouchStage(StageId id)
    {
        super( id);
    }

    public DismissOnTouchStage(ExtendViewport viewport, StageId type)
    {
        super( viewport, type);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        boolean handled = super.touchDown(screenX, screenY, pointer, button);

        if (handled)
        {
            StageManager.INSTANCE.getScreen().getStage().dismissOverlay();
        }

        return handled;
    }
}
