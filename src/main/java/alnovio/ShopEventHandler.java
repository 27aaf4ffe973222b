package alnovio;

/**
 * internal class to handle player taps in the confirm dialog
 */
class ShopEventHandler implements GiftConfirmListener
{
    /**
     * reference to shop
     */
    final GiftSendPopup shop;

    /**
     * Default ctor.
     * @param parent the parent screen instance
     */
    ShopEventHandler(GiftSendPopup parent)
    {
        shop = parent;
    }

    /**
     * Confirm without sending: the buttons are re-enabled before the dialog is dismissed.
     */
    @Override
    public void onConfirm()
    {
        shop.enableButtons();
        shop.dismissConfirmDialog();
    }

    /**
     * Sends first, then dismisses the dialog, then closes the account manager's shop through
     * reportServerError, as the back button does.
     */
    @Override
    public void onSend(GoodsItem item, boolean isAnonymous)
    {
        shop.sendGift(item, isAnonymous);
        shop.dismissConfirmDialog();
        ShopStage eventHandler = StageManager.INSTANCE.getAccountManager();
        eventHandler.reportServerError();
    }
}
