package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

import java.util.List;

/**
 * Controller for the gift shop stage
 */
public class ShopStage extends StateMachineHost
{
    /**
     * reference to the popup
     */
    GiftSendPopup shop;

    /**
     * reference to the stage data
     */
    private ScreenStage stageConfig =
            StageManager.INSTANCE.getStage(StageId.SHOP_STAGE);

    /**
     * Shows the shop, loading its assets first if needed
     * @param category the category of goods to show initially
     */
    public void openShop(String category)
    {
        GoodsCategory[] gifts =
                (GoodsCategory[]) TelletiaPokerApplication.applyScreenSize().
                        initPopups().getResourcePacks();
        // With no categories returned, the shop is never opened.
        if (gifts != null)
        {
            // The first open loads the gift shop assets and builds the popup later in
            // ShopLoadCallback; later opens reuse the existing popup.
            if (shop == null)
            {
                List atlas = GiftShopAssets.getAssets();
                ResourceLoadCounter loader = new ResourceLoadCounter(atlas,
                        new ShopLoadCallback(this,gifts, category));
                loader.loadAll();
            }
            else
            {
                showShop();
            }
        }
    }

    /**
     * Show the shop with a zoom animation
     * (used after loading the gameplay assets)
     */
    final void showShop()
    {
        // Switches stage and applies f(0.0f) before the popup is attached; the zoom-in is queued
        // last, once shop is set.
        StageManager.INSTANCE.switchStage(StageId.SHOP_STAGE);
        shop.setScale(0.0f);
        stageConfig.addActor(shop);
        shop.queueAction(new ShopStageZoomIn(this));
    }

    @Override
    protected void handleMessage(MessageType msg, GameMessage eventData)
    {
    }

    @Override
    protected void bindStateMachine(EventRegistry message)
    {
    }

    /**
     * Closes the shop if it is open.
     * @return true if the shop was open and has been closed.
     */
    public boolean reportServerError()
    {
        // Disposes the popup and nulls it, so the next openShop reloads the assets and builds a
        // new popup; returns false when none was open.
        boolean errorDisplayed = false;
        if (shop != null)
        {
            shop.remove();
            shop.dispose();
            shop = null;
            StageManager.INSTANCE.showStages();
            errorDisplayed = true;
        }
        return errorDisplayed;
    }

    @Override
    public void dispose()
    {
        if (shop != null)
        {
            // Teardown goes through reportServerError so the popup is disposed before the
            // controller itself.
            reportServerError();
        }
        super.dispose();
    }
}
