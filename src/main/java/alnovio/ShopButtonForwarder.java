package alnovio;

/**
 * internal class to forward button clicks to the shop
 */
class ShopButtonForwarder implements LineButtonClickListener
{
    /**
     * reference to parent instance
     */
    final GiftSendPopup shop;

    /**
     * Default ctor.
     * @param parent the parent screen instance
     */
    ShopButtonForwarder(GiftSendPopup parent)
    {
        shop = parent;
    }

    /**
     * Bar clicks go straight to showPage with the clicked LineButton; the popup decides which page
     * that is.
     */
    @Override
    public void onButtonClick(LineButton button)
    {
        shop.showPage(button);
    }
}
