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
	public void onRequestFailed(AccountInfo request, ErrorCode error, String message) {
		BaseApplication.getInstance().post(action.fragment.screen::reload);
	}

	@Override
	public void onRequestContinued(AccountInfo request, AccountProfile result) {
	}

	@Override
	public void onSwitchCanceled(AccountInfo request) {
			}

	@Override
	public void onRequestSucceeded(AccountInfo request, AccountProfile result) {
		BaseApplication.getInstance().post(this.action.fragment.screen::reload);
	}
	
}
