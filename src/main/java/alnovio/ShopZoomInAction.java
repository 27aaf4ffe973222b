package alnovio;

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
     * Runs when the queued action fires: d() gets half of o() and p(), e.g. 400 by 300 gives 200
     * and 150, before the ng.b action is attached.
     */
    @Override
    public void a()
    {
        shop.confirmDialog.d
                (shop.confirmDialog.o() / 2.0f,
                        shop.confirmDialog.p() / 2.0f);
        nv zoom =
                ng.c
                (1.0f, 1.0f,
                        0.2f, la.F);
        shop.confirmDialog.a(ng.b(zoom));
    }
}
