/*
 * Listener that, once notified of initialization, hands its stored buy-in table message to the
 * game fragment as a server event.
 */
package alnovio;

class BuyInCallback implements InitializedListener {
    final TableController owner;
    final GameTable buyIn;

    BuyInCallback(TableController owner, GameTable buyIn) {

        this.owner = owner;
        this.buyIn = buyIn;
    }

    @Override
    public void onInitialized() {
        GdxActivityHelper.getGameFragment().onServerEvent(buyIn);
    }
}
