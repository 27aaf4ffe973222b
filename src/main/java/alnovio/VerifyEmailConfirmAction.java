/*
 * Confirm step of the verify-email click: asks the data store to send a callback request, and
 * doWork then returns false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class VerifyEmailConfirmAction extends ChainedTask {
	final VerifyEmailClickListener parent;
	VerifyEmailConfirmAction(
			VerifyEmailClickListener verifyEmailClickListener) {
		this.parent = verifyEmailClickListener;
	}

	@Override
	protected boolean doWork() {
		BaseApplication.getInstance().getDataStore().sendCallbackRequest();
		return false;
	}
	
}
