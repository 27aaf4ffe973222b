/*
 * Task that asks the data store to leave a table; the id comes from the optional TableId param and
 * may be null when that param is missing.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class LeaveTableAction extends ChainedTask {
    final PokerActionProtocol owner;
    final String tableId;

    LeaveTableAction(PokerActionProtocol owner, String tableId) {
        this.owner = owner;
        this.tableId = tableId;
    }

    @Override
    protected boolean doWork() {
        BaseApplication.getInstance().getDataStore().requestLeaveTable(this.tableId);
        return false;
    }
}
