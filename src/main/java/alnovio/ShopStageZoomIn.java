package alnovio;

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
    public void a()
    {
        // Queued from showShop, so shop is already set; d() gets half of o() and p() before the
        // zoom action is attached.
        stage.shop.d
            (stage.shop.o() / 2.0f,
            stage.shop.p() / 2.0f);
        nv zoom =
            ng.c
            (1.0f, 1.0f,
            0.2f, la.F);
        stage.shop.a(zoom);
    }
}
