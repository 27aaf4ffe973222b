/*
 * Runs one form in three modes, chosen by the ScreenMode argument: 0 changes the screen name, 1
 * changes the password, and 2 sends a password recovery request for an email address. onCreateView
 * reads the mode, and setupView fills the shared form widgets and wires the editor and submit
 * listeners. Every way of submitting ends in submit, which validates the input and hands the value
 * to LoginManager or to the data store. A successful change comes back through
 * ChangeResultListener and closes the screen. A recovery answer arrives in onMessage and shows a
 * popup whose OK button goes back.
 */
package alnovio;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class ChangeCredentialsFragment extends BaseMenuFragment
{
	/**
	 * Result listener handed to LoginManager. It is created at the end of setupView, so it is null
	 * before that.
	 */
	ConnectListener listener;

	/**
	 * Widgets taken from the skin data in setupView. The editor and spinner listeners read them
	 * through their owner reference.
	 */
	protected ChangeFormViews views;

	/**
	 * Spinner adapter, created only in mode 2.
	 */
	private ArrayAdapter<String> emailAdapter;

	/**
	 * Filled by validateInput in mode 2, then sent in the recovery request.
	 */
	private String selectedEmail;

	/**
	 * Filled by validateInput in mode 1, so it holds the typed password only after validation has
	 * run.
	 */
	private String newPassword;

	/**
	 * Raw input text as read in submit, before any trimming.
	 */
	private String newScreenName;

	/**
	 * 0, 1 or 2. Any other value leaves the form unconfigured and makes submit do nothing.
	 */
	private int mode;

	/**
	 * Static bridge that lets ChangeResultListener reach the private dismissScreen.
	 */
	static void requestDismiss(ChangeCredentialsFragment fragment, AccountProfile result)
	{
		fragment.dismissScreen(result);
	}

	protected int getLabel()
	{
		return this.mode;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Mode 2 reports no screen.
		switch (mode)
		{
			case 0:
				AnalyticsReporter.reportScreen("Change Screen Name");
				break;
			case 1:
				AnalyticsReporter.reportScreen("Change Password");
				break;
		}

	}

	@Override
	public void onMessage(GameMessage message)
	{
		MessageType type = message.getDatatype();

		// Only infra-type messages are handled, and the InfraEventType cast below depends on this
		// id check.
		if (type.getId() == R.id.enum_infra_type)
		{
			BaseDataStore userSession = BaseApplication.getInstance().getUserSession();

			InfraEventType eventType = (InfraEventType) type;

			switch (eventType)
			{
				case PASSWORD_RECOVERY:
					// The OK button's task presses back, so confirming the popup also leaves the
					// recovery screen.
					ServerPopupInfo popup = GameModuleRegistry.getInstance().getMessages().createServerPopupInfo();
					popup.setTexts(null, null, userSession.translate("FORGOT_PASSWORD_SUCCESS"));
					popup.setButtonArray(new ButtonInfo[] { ((ConfigObjectFactory)GameModuleRegistry.getInstance().getMessages())
							.createSimpleNodeFrom(new ConfirmBackDialogListener(this), userSession.translate("BUTTON_OK"))});
					getBaseActivity().showPopupDialog(popup);
					break;
			}
		}
	}

	private void dismissScreen(AccountProfile temp)
	{
		BaseActivity activity = getBaseActivity();
		
		if (activity != null)
		{
			activity.setRestoreOnPause(false);
			// Posted to the UI thread, so the back press runs there whichever thread called this.
			activity.runOnUiThread(activity::onBackPressed);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle b = getArguments();

		// Defaults to 0 when there are no arguments or no ScreenMode key. setupView, submit and
		// validateInput all branch on it.
		mode = 0;

		if (b != null)
		{
			mode = b.getInt("ScreenMode", 0);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState)
	{
		views = (ChangeFormViews) getSkin().getData();

		BaseDataStore userSession = BaseApplication.getInstance().getUserSession();

		// Mode 2 replaces this button text further down with BUTTON_SEND.
		String submitButtonText = userSession.translate("SAVE");

		views.submitButton.setText(submitButtonText);
		StringUtils.fitTextToView(views.submitButton);

		switch (mode)
		{
			case 0:
				String screenNameTitle = BaseApplication.getInstance().getUserSession().translate("CHANGE_NICKNAME_TITLE");
				views.titleView.setText(screenNameTitle);

				// Prefilled with the current profile token, which submit later compares against to
				// detect an unchanged name.
				String currentScreenName = userSession.getProfileToken();
				InputFilter[] screenNameFilters = new InputFilter[1];
				// Caps typing at the configured maximum. The minimum length is checked only in
				// submit.
				screenNameFilters[0] = new InputFilter.LengthFilter(BaseApplication.getInstance().getUserSession().getGameSettings().screenNameMaxLength);
				views.primaryInput.setFilters(screenNameFilters);
				views.primaryInput.setText(currentScreenName);

				views.primaryInput.setImeOptions(EditorInfo.IME_ACTION_GO);
				views.primaryInput.setOnEditorActionListener(new ScreenNameEditorActionListener(this));

				String hint = userSession.translate("ABUSIVE_WORDS");
				views.hintView.setText(hint);

				break;
			case 1:
				String titleText = userSession.translate("CHANGE_PASSWORD_TITLE");
				views.titleView.setText(titleText);

				String primaryInputText = userSession.translate("PASSWORD_NAME");
				views.primaryInput.setHint(primaryInputText);
				views.primaryInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

				// Both password fields share this one filter array, so both get the same cap.
				InputFilter[] passwordFilters = new InputFilter[1];
				passwordFilters[0] = new InputFilter.LengthFilter(BaseApplication.getInstance().getUserSession().getGameSettings().screenNameMaxLength);
				views.primaryInput.setFilters(passwordFilters);
				
				String confirmInputText = userSession.translate("RE_PASSWORD_NAME");
				views.confirmInput.setHint(confirmInputText);
				views.confirmInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
				views.confirmInput.setOnEditorActionListener(new NewPasswordEditorActionListener(this));
				views.confirmInput.setFilters(passwordFilters);

				break;
			case 2:
				String email = userSession.translate("BUTTON_SEND");

				views.submitButton.setText(email);

				String accountTitle = userSession.translate("FORGOT_PASSWORD");
				views.titleView.setText(accountTitle);

				String accountTokenText = userSession.translate("EMAIL");
				views.primaryInput.setHint(accountTokenText);
				views.primaryInput.setImeOptions(EditorInfo.IME_ACTION_SEND);

				views.primaryInput.setOnEditorActionListener(new EmailEditorActionListener(this));

				// Built on the base activity as context. EmailSpinnerListener switches to typed
				// entry when the last item is chosen.
				emailAdapter = new ArrayAdapter<String>(getBaseActivity(), android.R.layout.simple_spinner_item);

				views.emailSpinner.setAdapter(emailAdapter);

				emailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				views.emailSpinner.setOnItemSelectedListener(new EmailSpinnerListener(this));

				break;
		}

		// Created after the widgets are set up and before the submit button is wired, so any
		// submit can pass it on.
		listener = new ChangeResultListener(this);

		bindListeners(userSession);
	}

	final void submit()
	{
		try
		{
			BaseApplication app = BaseApplication.getInstance();

			if (mode == 0)
			{
				newScreenName = views.primaryInput.getText().toString();

				// Empty text, or text equal to the current name, sends nothing and presses back
				// through the else branch below.
				if (newScreenName.length() != 0 && !newScreenName.equals(app.getUserSession().getProfileToken()))
				{
					if (newScreenName.length() > 0)
					{
						// Whitespace-only names, such as three spaces, are rejected here.
						if (newScreenName.trim().length() == 0)
						{
							views.primaryInput.setError(BaseApplication.getInstance().getUserSession()
									.translate("ERROR_SCREENNAME_INVALID"));
							views.primaryInput.requestFocus();

							return;
						}
						// A name that differs only by outer spaces, such as " Bob " against "Bob",
						// counts as unchanged and closes the screen.
						if (newScreenName.trim().equals(BaseApplication.getInstance().getUserSession().getProfileToken()))
						{
							getBaseActivity().onBackPressed();
							return;
						}

						// Make sure the screen name is long enough (minimum chars)
						int minLength = BaseApplication.getInstance().getUserSession().getGameSettings().screenNameMinLength;
						
						// Length is measured on the untrimmed text. With a minimum of 4, "abc"
						// fails and the message shows 4 in place of {CHARS}.
						if (newScreenName.length() < minLength)
						{
							String errorMessage = BaseApplication.getInstance().getUserSession().translate("SCREEN_NAME_TOO_SHORT");
							errorMessage = errorMessage.replace("{CHARS}", String.valueOf(minLength));
							views.primaryInput.setError(errorMessage);
							views.primaryInput.requestFocus();
							return;
						}
					}
					else
					{
						return;
					}

					// Reached only after every check has passed. The result comes back through
					// listener.
					LoginManager.getInstance().handleScreenNameChange(newScreenName, listener);
				}
				else
				{
					getBaseActivity().onBackPressed();
				}
			}
			else if (mode == 1)
			{
				if (validateInput())
				{
					LoginManager.getInstance().handlePasswordChange(newPassword, listener);
				}
			}
			else if (mode == 2)
			{
				if (validateInput())
				{
					// No listener is passed here. The outcome arrives as a PASSWORD_RECOVERY
					// message in onMessage.
					BaseApplication.getInstance().getDataStore().send(new PasswordRecoveryRequest(selectedEmail));
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from validating or sending is printed and not rethrown.
			e.printStackTrace();
		}
	}

	private void bindListeners(BaseDataStore userSession)
	{
		views.submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Returns true when the current mode's input passes. Each failure sets an error on the
	 * offending field and focuses it. Mode 0 has no checks and returns true.
	 */
	private boolean validateInput()
	{
		boolean cancel = false;
		TextView focusView = null;

		Logger.logTag("validation", new Object[] { "starting validtion" });

		if (mode == 1)
		{
			newPassword = views.primaryInput.getText().toString();

			// Requires at least 5 characters and nothing rejected by hasNoInvalidChars. "abcd"
			// fails here, while "abcde" goes on to the confirm check.
			if (newPassword.length() < 5 || !StringUtils.hasNoInvalidChars(newPassword))
			{
				views.primaryInput.setError(BaseApplication.getInstance().getUserSession()
						.translate("ERROR_NEW_PASSWORD_INVALID"));
				views.primaryInput.requestFocus();
				cancel = true;

				Logger.logTag("validation", new Object[] { "Password : " + newPassword.length() });
			}
			else if (newPassword.length() > 0)
			{
				String confirmPassword = views.confirmInput.getText().toString();

				// The match is exact and case-sensitive, so "abcde" against "abcdE" fails.
				if (!confirmPassword.equals(newPassword))
				{
					views.confirmInput.setError(BaseApplication.getInstance().getUserSession().translate("ERROR_PASSWORD_MISMATCH"));
					views.primaryInput.requestFocus();
					views.confirmInput.requestFocus();
					cancel = true;

					Logger.logTag("validation", new Object[] { "match: " + newPassword.length() + " = " + confirmPassword.length() });
				}
			}
		}
		else if (mode == 2)
		{
			selectedEmail = null;

			// The typed field wins when it is visible. Otherwise the text of the selected spinner
			// row is used.
			if (views.primaryInput.getVisibility() == View.VISIBLE)
			{
				selectedEmail = views.primaryInput.getText().toString();
				focusView = views.primaryInput;
			}
			else if (views.emailSpinner.getVisibility() == View.VISIBLE)
			{
				selectedEmail = ((TextView) views.emailSpinner.getSelectedView()).getText().toString();
				focusView = (TextView) views.emailSpinner.getSelectedView();
			}

			if (focusView != null && (selectedEmail == null || selectedEmail.length() == 0 || !StringUtils.isValidEmail(selectedEmail)))
			{
				if (focusView != null)
				{
					focusView.setError(BaseApplication.getInstance().getUserSession().translate("ERROR_EMAIL_INVALID"));
					focusView.requestFocus();
					cancel = true;
				}

				Logger.logTag("validation", new Object[] { "Screen name : " + selectedEmail.length() });
			}
		}


		// Same as !cancel.
		return cancel == false ? true : false;
	}

	@Override
	public void disposeFragment()
	{
		views.submitButton.setBackgroundDrawable(null);

		super.disposeFragment();
	}

	@Override
	protected BaseSkin createFragmentSkin()
	{
		// The cast assumes the app's UI factory is a DefaultUiFactory.
		BaseSkin skin = ((DefaultUiFactory) AppContext.instance.getUiFactory()).createChangeNickPassSkin(this);

		return skin;
	}

	@Override
	public void onUnhandledEvent(DispatchEvent event) 
	{
		
	}

	@Override
	protected EventsBundle getEventsBundle() 
	{
		EventsBundle result = new EventsBundle();
		result.eventsEnabled = true;
		result.backEnabled = true;
		return result;
	}
}
