/*
 * Chained task that flags the adapter for reload and starts a registration request, whose results
 * ResponseCallback handles; doWork returns false.
 */
package alnovio;

class SetLoadingAction extends ChainedTask {
	final ProcessListAdapter fragment;
	SetLoadingAction(ProcessListAdapter processListAdapter) {
		this.fragment = processListAdapter;
	}
	@Override
	protected boolean doWork() {
		fragment.needsReload = true;
		LoginManager.getInstance().handleRegister(ConnectRequests.create(1, new ResponseCallback(this)));
		return false;
	}
	
}
