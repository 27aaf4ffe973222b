package alnovio;

class RightPairUpdater implements PendingAction {
    final BettingTable table;

    RightPairUpdater(BettingTable table) {
        this.table = table;
    }

    /**
     * Places the right pair from equalSign.r(), so the equal sign must be placed first.
     */
    public void run() {

        float cx = table.equalSign.r() * 1.02f;
        float cy = table.shape.p() * 0.1f;
        table.rightPair.a(cx, cy);
        table.rightPair.getSecondaryBet().a(nf.disabled);
    }
}
