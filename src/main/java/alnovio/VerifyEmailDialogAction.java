/*
 * Verify button action for the email popup. It stores the cache marker that isVerifyEmailPending
 * checks, sends the callback request, then rebuilds the action list so the verify item disappears.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class VerifyEmailDialogAction extends ChainedTask
{
	final ActionListAdapter adapter;

	VerifyEmailDialogAction(ActionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected boolean doWork() {
		// remove verify email button from menu list
		CacheManager.INSTANCE.put("verify email", new byte[] { 1 });
		BaseApplication.getInstance().getDataStore().sendCallbackRequest();
		adapter.notifyDataSetChanged();

		return false;
	}
}
