package alnovio;

/**
 * Callback that makes the table re-evaluate its state.
 *
 */
class TableStateUpdater implements TableUpdateListener {
	//region Fields----------------------------------------------------------------------------------------------------------------

    final PokerTable table;

    //endregion


    TableStateUpdater(PokerTable pokerTable) {
        table = pokerTable;
    }


    /**
     * Each seat manager change makes the table re-run updateTableState.
     */
    @Override
    public void onTableChanged() {
        table.updateTableState();
    }
}
