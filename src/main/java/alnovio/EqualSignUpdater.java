package alnovio;

class EqualSignUpdater implements PendingAction {
    final BettingTable table;

    EqualSignUpdater(BettingTable table) {
        this.table = table;
    }

    /**
     * Places the sign at 0.92 × leftPair.r(), centred on the shape's p(). RightPairUpdater reads
     * where it ends up.
     */
    public void run() {
        float x = table.leftPair.r() * 0.92f;
        float y = (table.shape.p() -
                table.equalSign.p()) / 2;

        table.equalSign.a(x, y);
        table.leftPair.getSecondaryBet().a(nf.disabled);
    }
}
