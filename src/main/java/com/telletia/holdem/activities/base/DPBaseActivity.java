/*
 * Shared base for the menu activities, adding back navigation, lifecycle bookkeeping,
 * saved-server-data recovery and account switch handling on top of BaseActivity. screenController,
 * cast to GamePopupController, is the dispatcher that back presses, saved-data handling and
 * account messages all go through. A static backPressedToMainMenu flag, read from the launching
 * intent, makes one back press open menu screen 15 instead of leaving. The content view is hidden
 * in onStop and shown again in onResume, and the FINISH listener is registered in onPause only
 * while the activity is not finishing.
 */
package com.telletia.holdem.activities.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

import alnovio.EventSourceProvider;
import alnovio.GamePopupController;
import alnovio.MenuScreenNavigator;
import alnovio.FinishEventType;
import alnovio.ScreenTiming;
import alnovio.BooleanOptionParam;
import alnovio.ViewUtils;
import alnovio.ScreenFactory;
import alnovio.NavigationResult;
import alnovio.DispatchEvent;
import alnovio.EventHandler;
import alnovio.SystemMessageType;
import alnovio.LoginManager;
import alnovio.AccountSettings;
import alnovio.AccountInfo;
import alnovio.ServerSwitchManager;
import alnovio.MessageContext;
import alnovio.GameMessage;
import alnovio.AccountProfile;
import alnovio.ResponseWrapper;
import alnovio.SavedDataContent;
import alnovio.ServerDataPayload;
import alnovio.Logger;

public abstract class DPBaseActivity extends BaseActivity implements EventSourceProvider,EventHandler {
	/**
	 * Static, so it is shared by every instance of every subclass; start-up and each resume
	 * re-read it from that activity's intent.
	 */
	public static boolean backPressedToMainMenu;

	/**
	 * Handed to the account manager's clearCallbacks when the activity stops while finishing.
	 */
	public AccountSettings accountManager;

	@Override
	protected abstract void initLayout();

	@Override
	protected void initAfterGameStart() {
		super.initAfterGameStart();

		backPressedToMainMenu = getIntent().getBooleanExtra(
				"BackPressedToMainMenuKey", false);
	}

	@Override
	public void onBackPressed() {

		GamePopupController gc = getEventDispatcher();
		// A shown exit popup takes priority: the back press then does nothing else.
		boolean exitPopup = gc.showPopupForEvent(ScreenTiming.EXIT);
		if (!exitPopup) {

			// The flag opens screen 15 once; clearing both the static field and the intent extra
			// keeps the next onResume from reading it back as true.
			if (backPressedToMainMenu) {
				startScreenIfAlive(ScreenFactory.createMenuScreen(
						DPBaseActivity.this, 15)
						.withArguments().build());
				backPressedToMainMenu = false;
				getIntent().removeExtra("BackPressedToMainMenuKey");
			} else {
				super.onBackPressed();
			}
		}
	}

	private void startScreenIfAlive(NavigationResult event) {
		// Skips navigation while the activity is finishing.
		if (!isFinishing()) {
			showScreen(event);
		}
	}

	@Override
	public GamePopupController getEventDispatcher() {
		// The cast throws ClassCastException if screenController is any other type.
		return (GamePopupController) screenController;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Registers this activity for FINISH events only when the pause is not part of finishing.
		if (!isFinishing()) {

			TelletiaPokerApplication.applyScreenSize().registerListener(
					FinishEventType.FINISH, this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Content is hidden on every stop and made visible again at the top of onResume, before
		// super.onResume runs.
		getWindow().getDecorView().findViewById(android.R.id.content)
				.setVisibility(View.INVISIBLE);

		// Account callbacks are cleared only when the activity stops while finishing; a null
		// manager skips the step.
		if (isFinishing()) {

			LoginManager manager = (LoginManager) getSettings()
					.getCachedManager(R.id.mng_account);

			if (manager != null) {
				manager.clearCallbacks(accountManager);
			}

		}

	}

	@Override
	protected void onResume() {

		getWindow().getDecorView().findViewById(android.R.id.content)
				.setVisibility(View.VISIBLE);

		super.onResume();

		// Re-read on every resume, so the current intent extra decides the next back press.
		backPressedToMainMenu = getIntent().getBooleanExtra(
				"BackPressedToMainMenuKey", false);

		TelletiaPokerApplication.applyScreenSize().hasListener(
				FinishEventType.FINISH, this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		TelletiaPokerApplication.applyScreenSize().hasListener(
				FinishEventType.FINISH, this);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		setRestoreOnPause(false);

		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onScreenChanged(int state) {

		// After the base handling, the state is also passed to the app settings cast as
		// MenuScreenNavigator; any other settings type would throw ClassCastException.
		super.onScreenChanged(state);

		((MenuScreenNavigator) TelletiaPokerApplication.applyScreenSize()
				.getAppSettings()).openScreen(state);
	}

	@Override
	protected void onServerSavedData(SavedDataContent data) {

		Logger.log(this, "DP onServerSavedData");

		// Besides the case noted below, null or empty hostIds, or hostIds with an active host,
		// plus a non-empty token open screen 15 and leave the table with that token; a token that
		// is empty but not null with such hosts does nothing.
		ServerSwitchManager hostSwitchManager = (ServerSwitchManager) getSettings()
				.getCachedManager(R.id.mng_host);

		// saved hosts that are no longer active, or no token, lead back to the main lobby only
		if (!((data.content.hostIds == null || data.content.hostIds.length <= 0) || hostSwitchManager
				.containsActiveHost(data.content.hostIds))
				|| data.content.token == null) {
			startScreenIfAlive(ScreenFactory.createMenuScreen(this,
					15).withArguments().build());
		} else if (!TextUtils.isEmpty(data.content.token)) {
			startScreenIfAlive(ScreenFactory.createMenuScreen(this,
					15).withArguments().build());
			// The token is wrapped together with the flags true and false, and leaveTable runs
			// after the lobby is requested.
			ServerDataPayload connectionData = BooleanOptionParam.create(
					data.content.token, true, false);
			getEventDispatcher().leaveTable(connectionData);
		}

	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		ViewUtils.ignoreActivity(keyCode, this);
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {

		// Only macro type 1008 is handled, by finishing; every other dispatch event is ignored
		// here.
		switch (event.getDispatchMacroType()) {
		case 1008:
			finish();
			break;
		}

	}

	@Override
	protected boolean shouldDisposeOnExit() {
		return false;
	}

	@Override
	public void release() {

		// Hides the activity only if it is not already disposed, then always runs the base
		// release.
		if (!disposed) {
			setVisible(false);

		}

		super.release();
	}

	@Override
	public void onSystemMessage(SystemMessageType type, GameMessage message,
			MessageContext context) {

		// Both account-switch messages are cast to ResponseWrapper, which throws
		// ClassCastException for any other message class; all types, handled or not, then reach
		// the base handler.
		switch (type) {

		case SM_STARTED_SWITCH_ACCOUNT: {
			ResponseWrapper lobbyMessage = (ResponseWrapper) message;
			onAccountSwitchStarted(lobbyMessage.request,
					lobbyMessage.profile);
			break;
		}

		case SM_USER_ACCOUNT_SWITCHED: {
			ResponseWrapper lobbyMessage = (ResponseWrapper) message;
			onAccountSwitched(lobbyMessage.request,
					lobbyMessage.profile);
			break;
		}

		}

		super.onSystemMessage(type, message, context);
	}

	public void onAccountSwitched(AccountInfo request,
			AccountProfile payload) {
		// Dropped when no screen controller exists yet; the same guard applies in
		// onAccountSwitchStarted.
		if (screenController != null) {
			GamePopupController gc = getEventDispatcher();
			gc.onPurchaseRequested(request, payload);
		}
	}

	public void onAccountSwitchStarted(AccountInfo request,
			AccountProfile payload2) {
		if (screenController != null) {
			GamePopupController gc = getEventDispatcher();
			gc.onPurchaseComplete(request, payload2);
		}
	}

}
