package alnovio;

/**
 * A touch at 0, 0 or over either pair passes true to e() on both main bets.
 */
class TableTouchListener extends py {
    final BettingTable table;

    TableTouchListener(BettingTable table) {
        this.table = table;
    }

    @Override
    public void b(mz event, float x, float y) {
        if (table.toScreenCoords(x, y) ||
                table.hitsPair(table.leftPair, x, y)
                ||
                table.hitsPair(table.rightPair, x, y)) {
            table.leftPair.startQueuedActions().e(true);
            table.rightPair.startQueuedActions().e(true);
        }
    }
}
