/*
 * Shared base for the ante and blind circles: activating one also takes the scene's trips bet,
 * from getPlayButton, out of the bets to process and deactivates it.
 */
package alnovio;

public abstract class BetCircleBase extends BetStack {
    public BetCircleBase(long minAmount) {
        super(minAmount);
    }

    @Override
    public void createEventHandler() {
        super.createEventHandler();
        TableScene scene =
                (TableScene)
                        StageManager.INSTANCE.getPopupManager();
        TripsBet bet = scene.getPlayButton();
        scene.removeBet(bet);
        bet.deactivate();
    }
}
