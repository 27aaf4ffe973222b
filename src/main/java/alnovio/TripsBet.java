package alnovio;

/**
 * Trips bet drawn as a diamond. Activating it deactivates and drops the other active bets
 * (clearOtherBets), as activating an ante or blind drops the trips bet.
 */
public class TripsBet extends BetStack {
    public TripsBet(long amount) {
        super(amount);
    }

    @Override
    protected String startQueuedActions() {
        return "table_diamond_trips";
    }

    @Override
    protected String glowName() {
        return "table_diamond_glow";
    }

    @Override
    protected String overflowMessage() {
        return "Maximum trips is ";
    }

    @Override
    public void createEventHandler() {
        super.createEventHandler();

        TableScene scene =
                (TableScene)
                        StageManager.INSTANCE.getPopupManager();
        scene.clearOtherBets(this);
    }
}
