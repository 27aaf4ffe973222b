/*
 * Receives the result of the registration request sent by ItemClickListener; only a success with
 * action code 5 does anything, asking for publish permission and then reloading the screen through
 * RefreshCallbacks.
 */
package alnovio;

class ActionResultCallback implements AccountSettings {
	final ItemClickListener clickListener;
	ActionResultCallback(ItemClickListener itemClickListener) {
		this.clickListener = itemClickListener;
	}

	@Override
	public void onRequestFailed(AccountInfo arg0, ErrorCode arg1, String arg2) {
	}

	@Override
	public void onRequestContinued(AccountInfo arg0, AccountProfile arg1) {
	}

	@Override
	public void onSwitchCanceled(AccountInfo arg0) {
			}

	@Override
	public void onRequestSucceeded(AccountInfo arg0, AccountProfile arg1) {
		// Any other action code stops here, so the screen is not reloaded.
		switch (clickListener.actionCode) {
		case 5:
			ThirdPartyController.getFacebookHelper(clickListener.fragment.screen.getBaseActivity()).requestPublish(new RefreshCallbacks(this));
			break;

		default:
			break;
		}
	}
	
}
