package alnovio;

/**
 * ShopBackAction - handles the user's clicks on the back button
 */
class ShopBackAction extends ClickHandler
{
    /**
     * reference to the shop for callback
     */
    final GiftSendPopup screen;

    /**
     * Default ctor.
     * @param parent the parent screen instance
     */
    ShopBackAction(GiftSendPopup parent)
    {
        screen = parent;
    }

    /**
     * Called when the touch is released
     */
    @Override
    public void onRelease()
    {
        // Back button handler: release, not press, triggers reportServerError() on the shop returned
        // by the account manager.
        ShopStage eventHandler = StageManager.INSTANCE.getAccountManager();
        eventHandler.reportServerError();
    }

}
