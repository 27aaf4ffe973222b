package alnovio;

class ResetBetDisabler implements PendingAction {

    final TripsBetTable table;

    ResetBetDisabler(TripsBetTable table) {
        this.table = table;
    }

    /**
     * Queued, since the secondary stack exists only after the pair's setup.
     */
    public void run() {
        table.tripsPair.getSecondaryBet().a(nf.disabled);
    }
}
