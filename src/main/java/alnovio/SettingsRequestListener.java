package alnovio;

/**
 * Only success has an effect: it redraws the list the fragment last showed, so the items reflect
 * the new account state. Errors, switches and cancels are ignored.
 */
class SettingsRequestListener implements AccountSettings {
	final SettingsMenuFragment fragment;
	SettingsRequestListener(SettingsMenuFragment fragment){
		this.fragment = fragment;
	}
    @Override
    public void onRequestSucceeded(AccountInfo info, AccountProfile newUser) {
        // The login manager answers on the server's thread; the list is redrawn on the main one.
        fragment.getBaseActivity().runOnUiThread(() -> fragment.showList(fragment.currentMenu));
    }


    @Override
    public void onRequestFailed(AccountInfo accountInfo, ErrorCode errorCode, String errorMessage) {
    }

    @Override
    public void onRequestContinued(AccountInfo accountInfo, AccountProfile account) {

    }


    @Override
    public void onSwitchCanceled(AccountInfo accountInfo) {

    }

}
