package alnovio;

/**
 * Refreshes the screen after a response or an error; updates and cancels are ignored.
 */
class ResponseCallback implements AccountSettings {
	final SetLoadingAction action;

    ResponseCallback(SetLoadingAction setLoadingAction) {
		this.action = setLoadingAction;
	}

	@Override
	public void onError(ServerRequest arg0,
			RequestError arg1, String arg2) {
		action.fragment.screen.refresh();
	}

	@Override
	public void onUpdate(ServerRequest arg0,
			AccountInfo2 arg1) {
	}

	@Override
	public void onCancel(ServerRequest arg0) {
			}

	@Override
	public void onResponse(ServerRequest arg0,
			AccountInfo2 arg1) {
		this.action.fragment.screen.refresh();
	}
	
}
