package alnovio;

import com.telletia.infra.application.BaseApplication;

class VerifyEmailAction2 extends ChainedTask {
	final VerifyEmailClickListener parent;
	VerifyEmailAction2(
			VerifyEmailClickListener verifyEmailClickListener) {
		this.parent = verifyEmailClickListener;
	}

	@Override
	protected boolean doWork() {
		// Only sends the request; no popup or refresh follows from this task.
		BaseApplication.getInstance().getDataStore().sendCallbackRequest();
		return false;
	}
	
}
