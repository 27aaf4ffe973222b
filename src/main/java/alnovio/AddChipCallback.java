/*
 * Deferred action that registers a chip widget in PotManager's players list and then adds it to
 * the table stage.
 */
package alnovio;

class AddChipCallback implements PendingAction {
    final PotManager owner;
    final ChipWidget player;

    AddChipCallback(PotManager owner, ChipWidget player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        owner.players.add(player);

        owner.stage.addActor(player);
    }
}
