package alnovio;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class FullScreenStage extends DismissOnTouchStage
{
    public FullScreenStage()
    {
        // World size comes from ScreenConfig and extends to fit the window.
        super(
            new ExtendViewport(ScreenConfig.width, ScreenConfig.height),
            StageId.SCREEN_STAGE);
    }
}
