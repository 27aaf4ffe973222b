package alnovio;

import com.badlogic.gdx.Gdx;

public class FullScreenStage extends DismissOnTouchStage
{
    public FullScreenStage()
    {
        // World size comes from ScreenConfig; screen size comes from the current window in pixels.
        super(
            new tu(ScreenConfig.width, ScreenConfig.height, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()),
            StageId.SCREEN_STAGE);
    }
}
