/*
 * Runs as the confirm popup's delete task: sends key number 2 with the chosen buddy's id through
 * the data store's command sender and returns false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class DeleteFriendCallback extends ChainedTask {
    final BuddyRowClickListener parent;
    final PlayerInfoItem buddy;
    
    DeleteFriendCallback(BuddyRowClickListener parent, PlayerInfoItem selectedBuddy) {
        this.parent = parent;
        this.buddy = selectedBuddy;
    }
    
    @Override
	protected boolean doWork() {
        ServerCommandSender dataStore = BaseApplication.getInstance().getDataStore();
        dataStore.sendKeyNumber(buddy.id, 2);
        return false;
    }
}
