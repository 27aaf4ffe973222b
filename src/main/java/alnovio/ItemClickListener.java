/*
 * Flags the adapter for reload and, if checkFbConnected returns true, tracks the click and starts
 * a registration request whose result ActionResultCallback handles using actionCode.
 */
package alnovio;

import android.view.View;

class ItemClickListener implements android.view.View.OnClickListener {
	int actionCode;
	final ProcessListAdapter fragment;
	public ItemClickListener(ProcessListAdapter processListAdapter, int actionCode) {
		this.fragment = processListAdapter;
		this.actionCode = actionCode;
	}
	
	@Override
	public void onClick(View view){
		fragment.needsReload = true;
		if(fragment.checkFbConnected()){
			AnalyticsTracker.trackLoginClick(fragment.screen.getBaseActivity().getLayoutId());
    		LoginManager.getInstance().handleRegister(ConnectRequests.create(1, new ActionResultCallback(this)));
		}
	}
	
}
