package alnovio;

import java.util.List;

/**
 * internal class to show the shop when the assets are ready
 */
class ShopLoadCallback implements ResourceBatchListener
{
    /**
     * reference to parent screen
     */
    final ShopStage stage;

    /**
     * the goods categories
     */
    final GoodsCategory[] gifts;

    /**
     * the default goods category to show
     */
    final String category;

    /**
     * Default ctor.
     * @param parent the parent screen instance
     */
    ShopLoadCallback
            (ShopStage parent, GoodsCategory[]
                    items, String startCategory)
    {
        stage = parent;
        gifts = items;
        category = startCategory;
    }

    /**
     * Per-item progress is ignored.
     */
    @Override
    public void onItemLoaded(String key)
    {

    }

    /**
     * Fires only after every listed asset has loaded; the popup is created here and nowhere
     * earlier, so showShop finds shop non-null.
     */
    @Override
    public void onAllLoaded(List<ResourceRequest<?>> keys)
    {
        stage.shop = new GiftSendPopup(gifts, category);
        stage.showShop();
    }

}
