/*
 * Deferred action for a player whose widget already shows a different amount. It starts the chip
 * close animation, whose listener swaps in a new widget, and then plays the widget's close
 * animations.
 */
package alnovio;

class ChipArrivalCallback implements PendingAction {
    final PotManager owner;
    final long chips;
    final ChipWidget player;
    final PlayerSeat account;

    ChipArrivalCallback(PotManager owner, long chips, ChipWidget p, PlayerSeat seat) {
        this.owner = owner;
        this.chips = chips;
        player = p;
        account = seat;
    }

    @Override
    public void run() {
        owner.animateChipsToPlayer(chips, player, account);

        player.playCloseAnimations();
    }
}
