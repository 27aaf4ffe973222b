package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class FullScreenStage extends DismissOnTouchStage
{
    public FullScreenStage()
    {
        // World size comes from ScreenConfig; screen size comes from the current window in pixels.
        super(
            new ExtendViewport(ScreenConfig.width, ScreenConfig.height, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()),
            StageId.SCREEN_STAGE);
    }
}
