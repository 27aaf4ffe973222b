/*
 * Base Android menu activity that hosts five menu fragments and a libGDX game fragment in one
 * layout, and routes back presses, screen navigation, server popups, daily bonuses and immersive
 * mode between them. initAfterGameStart looks up and caches every fragment once, and the typed
 * getters and isGameReady read those cached references afterwards. For a known screen id,
 * prepareTransaction puts a new fragment into CenterLayout and onTransactionReady hides the menu
 * fragments for the same ids. isGameReady decides how back presses, popups and immersive mode
 * behave. The lobby background is loaded on layout and resume and recycled on stop.
 */
package com.telletia.holdem.activities.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.fragments.channelbottommenu.ChannelBottomMenuFragmentLogic;
import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;
import com.telletia.holdem.fragments.channelsubbottommenu.ChannelSubBottomMenuFragmentLogic;
import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;
import com.telletia.holdem.fragments.channeltotalbottommenu.ChannelTotalBottomMenuFragmentLogic;
import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;
import com.telletia.infra.activities.MainMenuGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.BaseMenuFragment;
import alnovio.EventSourceProvider;
import alnovio.MenuActivityCallback;
import alnovio.StringDisplayTask;
import alnovio.SystemUiVisibilityListener;
import alnovio.PendingActionRunnable;
import alnovio.VisibilityRunnable;
import alnovio.FromGameCallback;
import alnovio.ResumeRunnable;
import alnovio.GamePopupController;
import alnovio.InviteChannel;
import alnovio.MenuScreenNavigator;
import alnovio.FinishEventType;
import alnovio.FriendsPageFragment;
import alnovio.ConversationPage;
import alnovio.SettingsMenuFragment;
import alnovio.ProfileImagePickerFragment;
import alnovio.HallOfFameFragment;
import alnovio.PokerGame;
import alnovio.LeaguesMapController;
import alnovio.StageManager;
import alnovio.FadingBottomBarScreen;
import alnovio.LoggingHelper;
import alnovio.GameTypeId;
import alnovio.GameActionType;
import alnovio.GameSettings;
import alnovio.PokerTableData;
import alnovio.LoginAction;
import alnovio.PopupData;
import alnovio.GamePopup;
import alnovio.ScreenTiming;
import alnovio.BooleanOptionParam;
import alnovio.ChangeCredentialsFragment;
import alnovio.ProcessListScreen;
import alnovio.GiftsFragment;
import alnovio.LanguageSelectScreen;
import alnovio.ViewUtils;
import alnovio.GameAssetLoader;
import alnovio.ScreenFactory;
import alnovio.NavigationResult;
import alnovio.DispatchEvent;
import alnovio.EventHandler;
import alnovio.BaseFragment;
import alnovio.GdxUtils;
import alnovio.MessageType;
import alnovio.SystemMessageType;
import alnovio.LoginManager;
import alnovio.AccountInfo;
import alnovio.ServerSwitchManager;
import alnovio.ProgressManager;
import alnovio.ImageQueue;
import alnovio.ImageRequest;
import alnovio.SaveMode;
import alnovio.FileLoader;
import alnovio.BitmapLoader;
import alnovio.EventRegistry;
import alnovio.MessageContext;
import alnovio.GameMessage;
import alnovio.AccountProfile;
import alnovio.ScreenDestination;
import alnovio.DailyBonusesList;
import alnovio.FriendsInvitationAction;
import alnovio.ResponseWrapper;
import alnovio.SavedDataContent;
import alnovio.ServerDataPayload;
import alnovio.ServerPopupInfo;
import alnovio.BitmapUtils;
import alnovio.DeviceUtils;
import alnovio.Logger;
import alnovio.SoundType;
import alnovio.Profiler;
import alnovio.SoundClip;

import java.io.File;

/**
 * Subclasses supply only the fallback background through createFallbackDrawable; everything else
 * is shared lobby behaviour.
 */
public abstract class DPBaseMenuActivity extends MainMenuGenActivity implements
		EventSourceProvider, EventHandler {

	/**
	 * Exposed through the static getters so helper runnables can post or cancel uiHideRunnable;
	 * onPause and disableImmersiveMode remove pending posts of it.
	 */
	private Handler handler = new Handler();
	private Runnable uiHideRunnable = new PendingActionRunnable(this);

	private BaseFragment topFragment;
	private BaseFragment bottomFragment;
	private BaseFragment saleTopFragment;
	private BaseFragment subBottomFragment;
	private BaseFragment totalBottomFragment;
	/**
	 * Held as a plain Fragment and cast to DPGameGdxFragment wherever the table controller is
	 * needed.
	 */
	private Fragment gameFragment;

	/**
	 * Non-null only when the loaded background was a BitmapDrawable; it marks the background as
	 * loaded for updateBackground and tells recycleBackground there is something to free.
	 */
	private Bitmap backgroundBitmap;

	@Override
	protected void initAfterGameStart() {
		super.initAfterGameStart();

		// Runs after super so the layout holding the fragment containers already exists; every
		// menu getter returns null until this has run.
		initFragments();

		// The extra defaults to false; onBackPressed reads this flag and clears it after one use.
		DPBaseActivity.backPressedToMainMenu = getIntent().getBooleanExtra(
				"BackPressedToMainMenuKey", false);
	}

	private void initFragments() {
		FragmentManager manager = getSupportFragmentManager();
		topFragment = findTopFragment(manager);
		bottomFragment = findBottomFragment(manager);
		saleTopFragment = findSaleTopFragment(manager);
		subBottomFragment = findSubBottomFragment(manager);
		totalBottomFragment = findTotalBottomFragment(manager);
		gameFragment = findGameFragment(manager);

		// Requires the layout to contain GameFragment with its view created; the game stays
		// invisible until setGameFragmentVisibility shows it.
		gameFragment.getView().setVisibility(View.INVISIBLE);
	}

	private BaseFragment findTopFragment(FragmentManager manager) {
		return (BaseFragment) manager.findFragmentById(R.id.TopFragment);
	}

	private BaseFragment findBottomFragment(FragmentManager manager) {
		return (BaseFragment) manager.findFragmentById(R.id.BottomFragment);
	}

	private BaseFragment findTotalBottomFragment(FragmentManager manager) {
		return (BaseFragment) manager.findFragmentById(R.id.TotalBottomFragment);
	}

	private BaseFragment findSubBottomFragment(FragmentManager manager) {
		return (BaseFragment) manager.findFragmentById(R.id.SubBottomFragment);
	}

	private BaseFragment findSaleTopFragment(FragmentManager manager) {
		return (BaseFragment) manager.findFragmentById(R.id.SaleTopFragment);
	}

	private Fragment findGameFragment(FragmentManager manager) {
		return manager.findFragmentById(R.id.GameFragment);
	}

	/**
	 * Each of these three delegates casts eventDispatcher to GamePopupController, so the
	 * dispatcher must be of that type.
	 */
	public void refreshMenuState() {
		((GamePopupController) eventDispatcher).onInviteButtonClicked();
	}

	public void setInviteChannel(InviteChannel inviteChannel) {
		((GamePopupController) eventDispatcher).setInviteChannel(inviteChannel);
	}

	public void sendInvite(FriendsInvitationAction action) {
		((GamePopupController) eventDispatcher).sendInvite(action);
	}

	@Override
	public void onBackPressed() {
		// Order matters: game or leagues map first, then an exit popup, then the main-menu flag,
		// and only then the default back behaviour.
		if (tryHandleBackInGame()) {
			return;
		}
		GamePopupController popupController = getEventDispatcher();
		if (popupController.showPopupForEvent(ScreenTiming.EXIT)) {
			return;
		}
		// The flag is cleared after it is used, so a second back press falls through to
		// super.onBackPressed.
		if (DPBaseActivity.backPressedToMainMenu) {
			showScreen(ScreenFactory.create(this, 15).configure().build());
			DPBaseActivity.backPressedToMainMenu = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns true when it consumed the press: with the map present but hidden and the game ready
	 * it leaves the table; with the map shown it finishes the map. With no league map it returns
	 * false even if the game is ready.
	 */
	private boolean tryHandleBackInGame() {
		LeaguesMapController leagueMap = StageManager.INSTANCE.getLeagueMap();
		if (isGameReady() && (leagueMap != null)
				&& !StageManager.INSTANCE.getLeagueMap().isMapShown()) {
			getGameFragment().getTableController().onLeave();
			return true;
		} else if ((leagueMap != null)
				&& StageManager.INSTANCE.getLeagueMap().isMapShown()) {
			StageManager.INSTANCE.getLeagueMap().finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		// Undoes the INVISIBLE set in onStop before the activity is shown again.
		getWindow().getDecorView().findViewById(android.R.id.content)
				.setVisibility(View.VISIBLE);
		setVisible(true);

		super.onResume();

		// backgroundBitmap was cleared by recycleBackground in onStop, so this reloads the
		// background.
		updateBackground();
		TelletiaPokerApplication.applyScreenSize().hasListener(
				FinishEventType.FINISH, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(uiHideRunnable);
		// Registers for FINISH only when the pause is not part of finishing this activity.
		if (!isFinishing()) {
			TelletiaPokerApplication.applyScreenSize().registerListener(
					FinishEventType.FINISH, this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		getWindow().getDecorView().findViewById(android.R.id.content)
				.setVisibility(View.INVISIBLE);
		// After this, backgroundBitmap is null, which makes the next updateBackground load it
		// again.
		recycleBackground();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TelletiaPokerApplication.applyScreenSize().hasListener(
				FinishEventType.FINISH, this);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		updateBackground();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A null configuration is dropped without calling super.
		if (newConfig != null) {
			super.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Loads only when no bitmap is cached. If the drawable is not a BitmapDrawable,
	 * backgroundBitmap stays null and every later call loads it again.
	 */
	private void updateBackground() {
		ImageView rootView = (ImageView) findViewById(R.id.MainBg);
		if (backgroundBitmap == null) {
			Drawable background = loadBackgroundDrawable();
			if (background != null) {
				if (background instanceof BitmapDrawable) {
					backgroundBitmap = ((BitmapDrawable) background).getBitmap();
				}
				rootView.setImageDrawable(background);
			}
		}
	}

	private void recycleBackground() {
		if (backgroundBitmap != null) {
			// The activity is hidden before recycling so the freed bitmap is not drawn.
			setVisible(false);
			BitmapUtils.recycleBitmap(backgroundBitmap);
			backgroundBitmap = null;
		}
	}

	/**
	 * With lobbyDynamicBgUrl set, fetches a bitmap saved to DB through BitmapLoader. The fallback
	 * is used when the URL is null or no bitmap comes back.
	 */
	protected Drawable loadBackgroundDrawable() {
		Drawable bitmapDrawable = null;
		GameSettings settings = TelletiaPokerApplication.applyScreenSize()
				.initPopups().gameSettings();
		if (settings.lobbyDynamicBgUrl != null) {
			ImageRequest request = new ImageRequest(
					settings.lobbyDynamicBgUrl, null, SaveMode.SAVE_TO_DB,
					BitmapLoader.class);

			ImageQueue receiver = new ImageQueue();
			// The result is read back immediately under the same URL key that the request was
			// built with.
			receiver.load(null, -1, request);
			// RGB_565 is preferred only while this one bitmap is fetched, and the default is
			// restored right after.
			BaseApplication.getInstance().getScreen()
					.setPreferredConfig(Bitmap.Config.RGB_565);
			Bitmap bitmap = (Bitmap) receiver.get(settings.lobbyDynamicBgUrl).result.data;
			BaseApplication.getInstance().getScreen().resetPreferredConfig();
			if (bitmap != null) {
				bitmapDrawable = new BitmapDrawable(bitmap);
			}
		}
		return bitmapDrawable != null ? bitmapDrawable
				: createFallbackDrawable();
	}

	/**
	 * Same fetch pattern as the background but through FileLoader; returns null when no sound URL
	 * is configured.
	 */
	private File loadEnteringSoundFile() {
		File now = null;
		GameSettings settings = TelletiaPokerApplication.applyScreenSize()
				.initPopups().gameSettings();
		if (settings.lobbyEnteringSoundUrl != null) {
			ImageRequest request = new ImageRequest(
					settings.lobbyEnteringSoundUrl, null, SaveMode.SAVE_TO_DB,
					FileLoader.class
					);

			ImageQueue receiver = new ImageQueue();
			receiver.load(null, -1, request);
			now = (File) receiver.get(settings.lobbyEnteringSoundUrl).result.data;
		}
		return now;
	}

	public void playEnteringLobbySound() {
		Object appGlobal = TelletiaPokerApplication
				.getGlobal("DynamicEnteringLobbySound");
		// The global flag limits the sound to one play while it stays set. It is set only after a
		// file was found, so a missing file is retried on the next call.
		if (appGlobal == null || !((Boolean) appGlobal)) {
			File file = loadEnteringSoundFile();
			if (file != null) {
				SoundClip clip = new SoundClip(file, SoundType.SOUND_EFFECT);
				Profiler.soundPlayer.play(clip);
				Profiler.soundPlayer.queue(clip);
				TelletiaPokerApplication.putGlobal(
						"DynamicEnteringLobbySound", Boolean.valueOf(true));
			}
		}
	}

	protected abstract Drawable createFallbackDrawable();

	@Override
	public GamePopupController getEventDispatcher() {
		return (GamePopupController) eventDispatcher;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Turns off restore-on-pause before handing off to another activity.
		setRestoreOnPause(false);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onScreenChanged(int screen) {
		// After the base handling, the same screen id is passed to the MenuScreenNavigator held in
		// app settings.
		super.onScreenChanged(screen);
		((MenuScreenNavigator) TelletiaPokerApplication.applyScreenSize()
				.getAppSettings()).openScreen(screen);
	}

	@Override
	protected void onServerSavedData(SavedDataContent data) {
		Logger.log(this, "DP onServerSavedData");
		ServerSwitchManager manager = (ServerSwitchManager) getSettings()
				.getCachedManager(R.id.mng_host);
		// Shows screen 15 when the token is null, or when hostIds is non-empty and contains no
		// active host. Otherwise a non-empty token shows screen 15 and leaves the table with a
		// payload built from that token. An empty token does nothing.
		if ((data.content.hostIds != null
				&& data.content.hostIds.length > 0 && !manager
					.containsActiveHost(data.content.hostIds))
				|| data.content.token == null) {
			showScreen(ScreenFactory.create(this, 15).configure().build());
		} else {
			if (!TextUtils.isEmpty(data.content.token)) {
				showScreen(ScreenFactory.create(this, 15).configure().build());
				ServerDataPayload payload = BooleanOptionParam.create(
						data.content.token, true, false);
				GamePopupController popupController = getEventDispatcher();
				popupController.leaveTable(payload);
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Passes the key to ViewUtils.ignoreActivity before the default long-press handling.
		ViewUtils.ignoreActivity(keyCode, this);
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public void onDispatchEvent(DispatchEvent data) {
		// Only macro type 1008 is acted on, and it finishes the activity; every other type is
		// ignored.
		switch (data.getDispatchMacroType()) {
		case 1008: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean shouldDisposeOnExit() {
		return false;
	}

	@Override
	public void release() {
		// Hides the activity only if it has not been disposed yet; super.release always runs.
		if (!disposed) {
			setVisible(false);
		}
		super.release();
	}

	public View getTopMenuView() {
		return getTopMenuLogic().getAvatarView();
	}

	public Bitmap getTopMenuBitmap() {
		return getTopMenuLogic().getAvatarBitmap();
	}

	@Override
	public void onGameMessage(GameMessage event) {
		MessageType datatype = event.getDatatype();
		// Only messages whose type id is enum_game_type are cast to GameTypeId.
		// super.onGameMessage runs for every message, handled or not.
		if (datatype.getId() == R.id.enum_game_type) {
			switch ((GameTypeId) datatype) {
			case TIMED_BONUS: {
				GamePopupController dispatcher = (GamePopupController) eventDispatcher;
				// The bonus display and the external screen intent are refreshed only when
				// restorePopups reports true.
				if (dispatcher.restorePopups()) {
					getTopMenuLogic().updateBonusDisplay();
					dispatcher.parseExternalScreenIntent();
				}
				break;
			}
			default:
				break;
			}
		}
		super.onGameMessage(event);
	}

	@Override
	protected void showDailyBonus() {
		GameAssetLoader assetLoader = TelletiaPokerApplication.applyScreenSize()
				.initPopups();

		// In this first branch the bonus is not shown. The session config's loaded flag is reset
		// instead, so the bonus list counts as not loaded.
		if ((assetLoader.isServerCurrencyConverted() && !assetLoader.isCurrencyConverted())
				|| getEventDispatcher().isInNoPopupScreen()) {
			DailyBonusesList dailyBonuses = BaseApplication.getInstance()
					.getUserSession().getConfig();
			if (dailyBonuses != null) {
				dailyBonuses.loaded = false;
			}
		} else if (LoginAction.getInstance().isWaiting()) {
			showPendingPopup();
		} else {
			super.showDailyBonus();
		}
	}

	/**
	 * Static accessors give helper classes access to private members of this activity.
	 */
	public static Handler getHandler(DPBaseMenuActivity activity) {
		return activity.handler;
	}

	public static Runnable getUiHideRunnable(DPBaseMenuActivity activity) {
		return activity.uiHideRunnable;
	}

	/**
	 * Runs the superclass daily bonus directly, skipping the checks in this class's showDailyBonus
	 * override.
	 */
	public static void callSuperHandleBack(DPBaseMenuActivity activity) {
		activity.showDailyBonusNow();
	}

	private void showDailyBonusNow() {
		super.showDailyBonus();
	}

	public void hideSystemUi() {
		applyImmersiveMode();
	}

	private void showPendingPopup() {
		LoginAction.getInstance().addListener(new MenuActivityCallback(this));
	}

	@Override
	public void updatePopupCount(ServerPopupInfo popup, int count) {
		// Only popups of type 555 trigger the pending daily bonus; super runs for every popup,
		// including null.
		if (popup != null && popup.popupType == 555) {
			showDailyBonusIfPending();
		}
		super.updatePopupCount(popup, count);
	}

	/**
	 * These getters cast the cached fragments. They return null before initFragments and throw
	 * ClassCastException if the layout holds another type.
	 */
	public ChannelTopMenuFragmentLogic getTopMenuLogic() {
		return (ChannelTopMenuFragmentLogic) topFragment;
	}

	public ChannelBottomMenuFragmentLogic getBottomMenuLogic() {
		return (ChannelBottomMenuFragmentLogic) bottomFragment;
	}

	public ChannelSaleTopMenuFragmentLogic getSaleTopMenuLogic() {
		return (ChannelSaleTopMenuFragmentLogic) saleTopFragment;
	}

	public ChannelSubBottomMenuFragmentLogic getSubBottomMenuLogic() {
		return (ChannelSubBottomMenuFragmentLogic) subBottomFragment;
	}

	public DPGameGdxFragment getGameFragment() {
		return (DPGameGdxFragment) gameFragment;
	}

	public ChannelTotalBottomMenuFragmentLogic getTotalBottomMenuLogic() {
		return (ChannelTotalBottomMenuFragmentLogic) totalBottomFragment;
	}

	public BaseMenuFragment getCenterFragment() {
		FragmentManager manager = getSupportFragmentManager();
		Fragment center = manager.findFragmentById(R.id.CenterLayout);
		// Returns null both when CenterLayout holds nothing and when it holds a fragment that is
		// not a BaseMenuFragment.
		return center instanceof BaseMenuFragment ? (BaseMenuFragment) center
				: null;
	}

	@Override
	public void showScreen(NavigationResult event) {
		// The event is prepared before the alive check, so it is prepared even when it is then
		// dropped.
		event.prepare();
		startScreenIfAlive(event);
	}

	private void startScreenIfAlive(NavigationResult event) {
		// While the activity is finishing, the screen is only logged and never started; otherwise
		// the next popup is shown after the screen.
		if (isFinishing()) {
			LoggingHelper.logError("Screen will not start savedInstance has been called");
		} else {
			super.showScreen(event);
			getEventDispatcher().showNextPopup();
		}
	}

	@Override
	public boolean prepareTransaction(FragmentTransaction transaction,
			int screen, Bundle bundle, ScreenDestination destination) {
		Fragment progressScreen = null;
		// Maps a screen id to a new center fragment. Several ids share a class: 14 and 18 give
		// SettingsMenuFragment, and 19 to 21 give ChangeCredentialsFragment. For example, 13 puts
		// a GiftsFragment with the bundle as arguments into CenterLayout and returns true.
		// Unlisted ids such as 15 go to super.
		switch (screen) {
		case 10:
			progressScreen = new LanguageSelectScreen();
			break;
		case 11:
			progressScreen = new ConversationPage();
			break;
		case 12:
			progressScreen = new ProcessListScreen();
			break;
		case 13:
			progressScreen = new GiftsFragment();
			break;
		case 14:
			progressScreen = new SettingsMenuFragment();
			break;
		case 17:
			progressScreen = new ProfileImagePickerFragment();
			break;
		case 18:
			progressScreen = new SettingsMenuFragment();
			break;
		case 19:
			progressScreen = new ChangeCredentialsFragment();
			break;
		case 20:
			progressScreen = new ChangeCredentialsFragment();
			break;
		case 21:
			progressScreen = new ChangeCredentialsFragment();
			break;
		case 23:
			progressScreen = new FriendsPageFragment();
			break;
		case 24:
			progressScreen = new HallOfFameFragment();
			break;
		}

		if (progressScreen != null) {
			progressScreen.setArguments(bundle);
			transaction.replace(R.id.CenterLayout, progressScreen);
			return true;
		}
		return super.prepareTransaction(transaction, screen, bundle,
				destination);
	}

	@Override
	public void onTransactionReady(FragmentTransaction transaction, int screen) {
		// This id list matches the ids handled in prepareTransaction; an id added there needs
		// adding here for the menu fragments to be hidden.
		switch (screen) {
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
			showMenuFragments(transaction);
			break;
		}
		super.onTransactionReady(transaction, screen);
	}

	/**
	 * Adds a show operation for each of the five menu fragments that needs one; showMenuFragments
	 * below adds hide operations for the same five.
	 */
	public void hideMenuFragments(FragmentTransaction transaction) {
		showFragment(transaction, getTopMenuLogic());
		showFragment(transaction, getBottomMenuLogic());
		showFragment(transaction, getSaleTopMenuLogic());
		showFragment(transaction, getSubBottomMenuLogic());
		showFragment(transaction, getTotalBottomMenuLogic());
	}

	public void showMenuFragments(FragmentTransaction transaction) {
		hideFragment(transaction, getTopMenuLogic());
		hideFragment(transaction, getBottomMenuLogic());
		hideFragment(transaction, getSaleTopMenuLogic());
		hideFragment(transaction, getSubBottomMenuLogic());
		hideFragment(transaction, getTotalBottomMenuLogic());
	}

	private void hideFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// Only fragments not already hidden get a hide operation.
		if (!fragment.isHidden()) {
			transaction.hide(fragment);
		}
	}

	private void showFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// Shows a fragment that is hidden, and also one that is not hidden but not currently
		// visible.
		if (fragment.isHidden() || !fragment.isVisible()) {
			transaction.show(fragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The top menu gets every result after the base handling.
		getTopMenuLogic().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSystemMessage(SystemMessageType type, GameMessage message,
			MessageContext context) {
		// Both handled types carry a ResponseWrapper, and super runs for every type.
		switch (type) {
		case SM_USER_ACCOUNT_SWITCHED:
			ResponseWrapper response = (ResponseWrapper) message;
			onAccountSwitched(response.request, response.profile);
			break;
		case SM_STARTED_SWITCH_ACCOUNT:
			ResponseWrapper wrapper = (ResponseWrapper) message;
			onAccountSwitchStarted(wrapper.request, wrapper.profile);
			break;
		default:
			break;
		}
		super.onSystemMessage(type, message, context);
	}

	public void onAccountSwitched(AccountInfo parent, AccountProfile profile) {
		// The bonus display updates even when no dispatcher exists; only the dispatcher call is
		// skipped in that case.
		getTopMenuLogic().updateBonusDisplay();
		if (eventDispatcher != null) {
			getEventDispatcher().onPurchaseRequested(parent, profile);
		}
		showDailyBonusIfPending();
	}

	public void onAccountSwitchStarted(AccountInfo account, AccountProfile profile) {
		if (eventDispatcher != null) {
			GamePopupController controller = getEventDispatcher();
			controller.onPurchaseComplete(account, profile);
		}
	}

	/**
	 * In game, the popup is shown as a GamePopup. Any exception, such as a popup that is not a
	 * PopupData, falls back to the default dialog below.
	 */
	@Override
	public void showPopupDialog(ServerPopupInfo popup) {
		// Only while isGameReady is true is the popup sent as a GamePopup through EventRegistry.
		if (isGameReady()) {
			try {
				PopupData popupData = (PopupData) popup;
				GamePopup gamePopup = new GamePopup(
						popupData.getConfig(), popupData.getKeyPrefix());
				EventRegistry.dispatch(GameActionType.GAME_POPUP,
						gamePopup);
				return;
			} catch (Exception e) {
				// falls back to the default popup dialog
			}
		}
		super.showPopupDialog(popup);
	}

	@Override
	protected boolean isImmersiveEnabled() {
		// Immersive mode follows game readiness, so the lobby without a ready game keeps the
		// system UI.
		return isGameReady();
	}

	public void showMessage(String message) {
		// The message is shown by a StringDisplayTask run on the Android UI thread.
		GdxUtils.runOnAndroidUiThread(new StringDisplayTask(this, message));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void enableImmersiveMode() {
		int sdk = DeviceUtils.getSdkVersion();
		// The visibility listener is installed only on SDK 19 and above, but applyImmersiveMode
		// runs on every version.
		if (sdk >= 19) {
			getWindow()
					.getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new SystemUiVisibilityListener(this));
		}
		applyImmersiveMode();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void disableImmersiveMode() {
		// The pending hide is cancelled on every version; flags are cleared and the game resized
		// only on KitKat and above.
		handler.removeCallbacks(uiHideRunnable);
		if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			resizeGameScreen();
		}
	}

	@Override
	public void applyImmersiveMode() {
		super.applyImmersiveMode();
		// Resize errors, for example a game fragment without a table controller, are logged and
		// not thrown, so the base immersive change still stands.
		try {
			resizeGameScreen();
		} catch (Exception e) {
			LoggingHelper.logError(String.valueOf(e));
		}
	}

	private void resizeGameScreen() {
		// Invalidates the content, then resizes the GDX screen to the current Gdx.graphics size.
		// The resize is skipped when the table controller has no screen.
		findViewById(android.R.id.content).invalidate();
		Screen screen = getGameFragment().getTableController().getScreen();
		if (screen != null) {
			screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	public void setGameScreenMode(int mode) {
		getGameFragment().getTableController().setGameVisible(mode);
	}

	public void setGameFragmentVisibility(int visible) {
		// Does nothing when the view already has the requested visibility.
		if (getGameFragment().getView().getVisibility() != visible) {

			// Only INVISIBLE counts as hiding. Passing View.GONE takes the else branch and calls
			// refreshHost.
			if (visible == View.INVISIBLE) {
				TelletiaPokerApplication.removeGlobal(
						"ProtocolRequestMsgKey");
				// Account info is requested only when requests are not blocked and a login session
				// exists.
				if (!accountRequestBlocked
						&& LoginManager.hasSession()) {
					Logger.log(this,
							"-------->>>> requesting AccountInfo...");
					BaseApplication.getInstance().getDataStore()
							.requestInfo();
				}

				getGameFragment().setTableData((PokerTableData) null);
				// Passing INVISIBLE clears leaguesMapActive and runs ResumeRunnable on the UI
				// thread.
				openLeaguesMap(visible, null);
				getGameFragment().dismissProgressDialog();
				getEventDispatcher().showNextPopup();
			} else {
				refreshHost();
			}
			// The visibility change itself is posted to the UI thread after the bookkeeping above.
			runOnUiThread(new VisibilityRunnable(this, visible));
		}
	}

	/**
	 * True only when all four hold: the game fragment exists and is visible, it has a table
	 * controller, and that controller's fading screen exists and is pending show.
	 */
	public boolean isGameReady() {
		boolean hasGame = gameFragment != null;
		boolean gameVisible = hasGame && gameFragment.isVisible();
		PokerGame tableController = hasGame ? ((DPGameGdxFragment) gameFragment)
				.getTableController() : null;
		boolean gameAvailable = tableController != null;
		FadingBottomBarScreen lobbyScreen = gameAvailable ? tableController.getFadingScreen() : null;
		return gameVisible && gameAvailable && lobbyScreen != null
				&& lobbyScreen.isPendingShow();
	}

	/**
	 * Set only by openLeaguesMap: true for VISIBLE, false otherwise.
	 */
	private boolean leaguesMapActive;

	public boolean isLeaguesMapActive() {
		return leaguesMapActive;
	}

	public void openLeaguesMap(int visibility, Bundle bundle) {
		// For VISIBLE it shows progress and opens the map once StageManager is ready. Any other
		// value clears the flag and posts ResumeRunnable.
		if (visibility == View.VISIBLE) {
			leaguesMapActive = true;
			
			ProgressManager.replaceProgress("LeaguesMapProgress", "Entering Leagues Map");
			StageManager.INSTANCE.whenReady(new FromGameCallback(this, bundle));
		} else {
			leaguesMapActive = false;
			runOnUiThread(new ResumeRunnable(this));
		}
	}
}
