package com.telletia.infra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.BackStackListener;
import alnovio.Logger;
import alnovio.NavigationResult;
import alnovio.ScreenDestination;

/**
 * Menu activity: shows its screens as fragments in one layout. The screen of the starting intent
 * opens first; each later screen keeps the one before it on the back stack, unless the back stack
 * is cleared. Back goes to the screen part that takes it, else to the screen before, and on the
 * first screen asks whether to exit.
 */
public abstract class MainMenuGenActivity extends BaseActivity {

	protected boolean accountRequestBlocked;
	private int currentScreen;

	public abstract int getMenuType();

	/** The Hold'em lobby (107) shows the Hold'em menu's links (menu type 2) in whichever activity holds it. */
	public int getMenuId() {
		return currentScreen == 107 ? 2 : getMenuType();
	}

	public String getActivityName() {
		return getClass().getSimpleName();
	}

	protected boolean shouldAnimateTransition() {
		return true;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.main_menu_gen_layout);
	}

	@Override
	protected void initAfterGameStart() {
		super.initAfterGameStart();
		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
	}

	/** The first screen opens once the subclasses have set up their parts. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (savedInstanceState == null) {
			openIntentScreen(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openIntentScreen(intent);
	}

	private void openIntentScreen(Intent intent) {
		int screen = intent.getIntExtra("ScreenId", 0);
		if (screen != 0) {
			boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
			switchFragment(screen, intent.getExtras(), null, clear);
		}
	}

	@Override
	public void showScreen(final NavigationResult result) {
		if (result.target != null && result.target.isInstance(this)) {
			result.prepare();
			runOnUiThread(() -> switchFragment(result.screenId, result.arguments, result.destination, result.clearBackStack));
		} else {
			super.showScreen(result);
		}
	}

	/** Screen 0 is the game's own screen, the leagues map: no fragment, the game shows it. */
	public void switchFragment(int screen, Bundle arguments) {
		if (screen == 0) {
			openLeaguesMap(screen, arguments);
			return;
		}
		switchFragment(screen, arguments, null, false);
	}

	public void openLeaguesMap(int visibility, Bundle bundle) {
	}

	private void switchFragment(int screen, Bundle arguments, ScreenDestination destination, boolean clearBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		if (clearBackStack) {
			manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = manager.beginTransaction();
		if (!prepareTransaction(transaction, screen, arguments, destination)) {
			Logger.error(this, "screen not held here:", screen);
			return;
		}
		onTransactionReady(transaction, screen);
		if (currentScreen != 0 && !clearBackStack) {
			transaction.addToBackStack(String.valueOf(currentScreen));
		}
		currentScreen = screen;
		transaction.commitAllowingStateLoss();
		manager.executePendingTransactions();
		onScreenChanged(screen);
	}

	public boolean prepareTransaction(FragmentTransaction transaction, int screen, Bundle arguments, ScreenDestination destination) {
		return openFragment(transaction, screen, arguments, destination);
	}

	protected boolean openFragment(FragmentTransaction transaction, int screen, Bundle arguments, ScreenDestination destination) {
		return false;
	}

	public void onTransactionReady(FragmentTransaction transaction, int screen) {
		updateFragmentTransaction(transaction, screen);
	}

	protected void updateFragmentTransaction(FragmentTransaction transaction, int screen) {
	}

	@Override
	public void onBackPressed() {
		if (dispatchBack()) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		int count = manager.getBackStackEntryCount();
		if (count > 0) {
			String previous = manager.getBackStackEntryAt(count - 1).getName();
			currentScreen = Integer.parseInt(previous);
			manager.popBackStackImmediate();
			onScreenChanged(currentScreen);
		} else {
			BaseApplication.getInstance().exitApp(this, true);
		}
	}

	@Override
	public int getLayoutId() {
		return currentScreen;
	}

	@Override
	public void refreshScreen() {
		onRefresh();
	}

	public void onRefresh() {
	}

	protected void closeMenu() {
	}
}
