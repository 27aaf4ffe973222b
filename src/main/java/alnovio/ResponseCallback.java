package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Refreshes the screen on the main thread after a response or an error; updates and cancels are ignored.
 */
class ResponseCallback implements AccountSettings {
	final SetLoadingAction action;

    ResponseCallback(SetLoadingAction setLoadingAction) {
		this.action = setLoadingAction;
	}

	@Override
	public void onRequestFailed(AccountInfo arg0, ErrorCode arg1, String arg2) {
		BaseApplication.getInstance().post(action.fragment.screen::reload);
	}

	@Override
	public void onRequestContinued(AccountInfo arg0, AccountProfile arg1) {
	}

	@Override
	public void onSwitchCanceled(AccountInfo arg0) {
			}

	@Override
	public void onRequestSucceeded(AccountInfo arg0, AccountProfile arg1) {
		BaseApplication.getInstance().post(this.action.fragment.screen::reload);
	}
	
}
