package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

/**
 * ShopZoomInAction - zooms the confirm dialog in
 */
class ShopZoomInAction implements PendingAction
{
    /**
     * reference to shop
     */
    final GiftSendPopup shop;

    /**
     * Default ctor
     * @param parent the parent screen instance
     */
    ShopZoomInAction(GiftSendPopup parent)
    {
        shop = parent;
    }

    /**
     * Runs when the queued action fires: d() gets half of getWidth() and getHeight(), e.g. 400 by 300 gives 200
     * and 150, before the ng.b action is attached.
     */
    @Override
    public void run()
    {
        shop.confirmDialog.setOrigin
                (shop.confirmDialog.getWidth() / 2.0f,
                        shop.confirmDialog.getHeight() / 2.0f);
        ScaleToAction zoom =
                Actions.scaleTo
                (1.0f, 1.0f,
                        0.2f, Interpolation.swingOut);
        shop.confirmDialog.addAction(Actions.parallel(zoom));
    }
}
