/*
 * On tap, opens the shop from StageManager's account manager for the info view's player name;
 * release does nothing.
 */
package alnovio;

class SendGiftClickListener extends ClickHandler {
    final PlayerInfoView infoView;

    SendGiftClickListener(PlayerInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void onTap() {
        ShopStage giftDialog = StageManager.INSTANCE.getAccountManager();
        giftDialog.openShop(this.infoView.seatData.name);
    }

    @Override
    public void onRelease() {
    }
}
