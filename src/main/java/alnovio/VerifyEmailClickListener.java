/*
 * Shows a popup asking the user to verify their email, with translated header, body and button
 * labels; choosing verify runs VerifyEmailConfirmAction with this listener, and the popup is shown
 * through the base activity of the adapter's screen.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class VerifyEmailClickListener implements android.view.View.OnClickListener {
	final ProcessListAdapter fragment;

	VerifyEmailClickListener(ProcessListAdapter processListAdapter) {
		this.fragment = processListAdapter;
	}

	@Override
	public void onClick(View view) {
		BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
		ServerPopupInfo popup = GameModuleRegistry.getInstance().getMessages().createServerPopupInfo();
		// Passes null as the second text, so only a header and the popup body are given.
		popup.setTexts(dataStore.translate("VERIFY_EMAIL_HEADER"), null, dataStore.translate("VERIFY_EMAIL_POPUP"));
		// The verify button runs VerifyEmailConfirmAction; the cancel button is given no task.
		popup.setButtons(new ButtonInfo(new VerifyEmailConfirmAction(this), dataStore.translate("BUTTON_VERIFY")), new ButtonInfo((ChainedTask) null, dataStore.translate("BUTTON_CANCEL")));
		fragment.screen.getBaseActivity().showPopup(popup);
	}
}
