/*
 * Callbacks from the gift confirmation dialog; onSend carries the chosen gift and the all-players
 * choice.
 */
package alnovio;

public interface GiftConfirmListener {
    void onConfirm();

    void onSend(GoodsItem goodsItem, boolean allPlayers);
}
