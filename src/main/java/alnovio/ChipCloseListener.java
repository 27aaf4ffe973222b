/*
 * Listens to a chip widget's close animation. When the animation finishes, the widget leaves both
 * the stage and PotManager's players list. A new widget with the updated chip count is then
 * created for the same seat.
 */
package alnovio;

class ChipCloseListener implements AnimationListener {
    final PotManager owner;
    final ChipWidget player;
    final long chips;
    final PlayerSeat account;

    ChipCloseListener(PotManager potManager, ChipWidget p, long chipCount, PlayerSeat seat) {
        owner = potManager;
        player = p;
        chips = chipCount;
        account = seat;
    }

    @Override
    public void onAnimationStarted(String name) {

    }

    @Override
    public void onAnimationFinished(String name) {
        player.remove();
        owner.players
                .remove(player);

        owner.addNewPlayer(chips,
                account);
    }

    @Override
    public void onFrameUpdate(String name, float amount) {
    }
}
