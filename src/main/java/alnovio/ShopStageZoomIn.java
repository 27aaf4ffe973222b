package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

/**
 * ShopStageZoomIn - zooms the shop popup in when it is shown
 */
class ShopStageZoomIn implements PendingAction
{
    /**
     * reference to stage
     */
    final ShopStage stage;

    /**
     * Default ctor
     * @param parent the parent screen instance
     */
    ShopStageZoomIn(ShopStage parent)
    {
        stage = parent;
    }

    @Override
    public void run()
    {
        // Queued from showShop, so shop is already set; d() gets half of getWidth() and getHeight() before the
        // zoom action is attached.
        stage.shop.setOrigin
            (stage.shop.getWidth() / 2.0f,
            stage.shop.getHeight() / 2.0f);
        ScaleToAction zoom =
            Actions.scaleTo
            (1.0f, 1.0f,
            0.2f, Interpolation.swingOut);
        stage.shop.addAction(zoom);
    }
}
