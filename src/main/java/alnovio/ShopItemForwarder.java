package alnovio;

/**
 * internal class to forward item click events to the parent screen
 */
class ShopItemForwarder implements GiftItemSelectListener
{
    /**
     * reference to parent for callbacks
     */
    final GiftSendPopup shop;

    /**
     * Default ctor
     * @param parent the parent screen instance
     */
    ShopItemForwarder(GiftSendPopup parent)
    {
        shop = parent;
    }

    /**
     * Selecting an item only opens the confirm dialog for it; any sending happens later from that
     * dialog.
     */
    @Override
    public void onItemSelected(GiftItemWidget item)
    {
        shop.showConfirmDialog(item);
    }
}
