/*
 * Runs the owner's pending leave callback, if there is one, then clears it; the pending table id
 * is cleared in both branches.
 */
package alnovio;

class ClearPendingTask implements Runnable{
    final TableScreenControllerImpl owner;

    ClearPendingTask(TableScreenControllerImpl owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pendingCallback == null){
            owner.pendingTableId = null;
        }else{
            owner.pendingCallback.runWithChildren();
            owner.pendingCallback = null;
            owner.pendingTableId = null;
        }
    }
}
