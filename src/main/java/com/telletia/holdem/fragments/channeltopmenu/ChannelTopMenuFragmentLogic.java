package com.telletia.holdem.fragments.channeltopmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.AppContext;
import alnovio.BackgroundBlinker;
import alnovio.BaseMenuFragment;
import alnovio.BaseDataStore;
import alnovio.BaseSkin;
import alnovio.CacheManager;
import alnovio.ChannelCountdownTimer;
import alnovio.ChannelTabClickListener;
import alnovio.ChannelTopMenuDismissListener;
import alnovio.ChannelTopMenuLoginCallback;
import alnovio.ChannelTopMenuOverlapRunnable;
import alnovio.ChannelTopMenuRefreshCallback;
import alnovio.ChannelTopMenuTextShrinker;
import alnovio.CurrencyPurchaseClickListener;
import alnovio.DailyBonusesList;
import alnovio.DefaultUiFactory;
import alnovio.DispatchEvent;
import alnovio.EventHandler;
import alnovio.EventsBundle;
import alnovio.GameAssetLoader;
import alnovio.GameMessage;
import alnovio.GameSettings;
import alnovio.InfraEventType;
import alnovio.LimitedTimeSalePopup;
import alnovio.LoadStep;
import alnovio.LoginAction;
import alnovio.Logger;
import alnovio.MessageType;
import alnovio.NumberUtils;
import alnovio.OnlineFriendsFetchTask;
import alnovio.PlayerProfileClickListener;
import alnovio.PlayerStatusConfig;
import alnovio.Profiler;
import alnovio.SoundAction;
import alnovio.SoundClip;
import alnovio.SoundType;
import alnovio.StageTimer;
import alnovio.StatusImageEvent;
import alnovio.StringUtils;
import alnovio.StyledText;
import alnovio.TaskState;
import alnovio.TickerEvent;
import alnovio.TickerEventType;
import alnovio.TickerHideClickListener;
import alnovio.TopBarColorUpdater;
import alnovio.TopBarViewHolder;
import alnovio.TutorialDialog;
import alnovio.UiEvent;
import alnovio.UiEventType;
import alnovio.ViewUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;

/**
 * The Logic part of the top menu fragment.
 *
 */
public class ChannelTopMenuFragmentLogic extends BaseMenuFragment implements EventHandler {
	
	/** Max value of progress steps for daily bonus. */
	private final int maxBonusSteps = 25;

	/** Min value for step size for progress bar for daily bonus. */
	private final int bonusStepMin = 1;

	/** Sound clip played for the daily bonus animation. */
	private SoundClip dailyBonusSound = null;

	private long bonusAnimTotal;
	private long bonusAnimProgress;
	private StageTimer bonusAnimTimer;
	private CountDownTimer saleCountDownTimer;
	private int bonusAnimStepSize;
	private int bonusAnimSteps;
	private long saleRemainingMillis;
	private LimitedTimeSalePopup limitedTimeSaleData;
	private Timer onlineFriendsTimer;
	private OnlineFriendsFetchTask onlineFriendsTask;
	private long lastOnlineFriendsRequestTime;
	private final String bonusAnimTimerId = "BONUS_ANIM_TIMER_ID";
	private BackgroundBlinker friendButtonGlow;
	private BackgroundBlinker mailButtonGlow;
	private BackgroundBlinker giftButtonGlow;
	
	/** Tutorial popup. */
	private TutorialDialog playerInfoPopup;
	
	@Override
	public void setupView(View view, Bundle savedInstanceState) {
		setupClickListeners();
		setupGlowButtons();
	}
	
	/**
	 * Prepares the tutorial popup if it hasn't already been shown and should be shown. 
	 * The decision is based on the game settings and on the fact that the 
	 * tutorial has not been shown yet.
	 */
	private void showTutorialPopup() {
		// Runs from every status image update, so the cache check is what keeps it from repeating.
		if (shouldShowTutorial()) {
			if (this.playerInfoPopup == null) {
				createPlayerInfoPopup();
			}
			
			getMenuActivity().getEventDispatcher().runWhenPopupsClear(new ChannelTopMenuLoginCallback(this));
			
			// Prevent additional tutorial popups from being displayed
			CacheManager.INSTANCE.put("tutorialpopup", new byte[]{1});
		}
	}
	
	/**
	 * Registers a {@link ChannelTopMenuRefreshCallback} with the login action.
	 */
	public void getLabel() {
		LoginAction.getInstance().addListener(new ChannelTopMenuRefreshCallback(this));
	}
	
	/**
	 * Creates a player info popup. This should be called before displaying one.
	 */
	private void createPlayerInfoPopup() {
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.top_bar_player_info_layout, null, false);

		// The images and texts are copied from the views of the top bar
		ImageView playerImage = (ImageView) view.findViewById(
				R.id.topBarPlayerInfoPlayerImage);
		playerImage.setImageDrawable(getViewHolder().playerImage.getDrawable());
		
		playerImage.setBackgroundResource(
				R.drawable.age_1_bg);
		
		ImageView statusImage = (ImageView) view.findViewById(
				R.id.topBarPlayerInfoStatusImage);
		statusImage.setImageDrawable(getViewHolder().playerStatusImage.getDrawable());

		TextView statusText = (TextView) view.findViewById(
				R.id.topBarPlayerInfoStatusIndicatorText);
		statusText.setText(getViewHolder().playerStatusText.getText());
		
		LinearLayout progress = (LinearLayout) view.findViewById(
				R.id.topBarPlayerInfoLayout);
		progress.setVisibility(View.GONE);
		
		this.playerInfoPopup = new TutorialDialog(getActivity(), view);
		this.playerInfoPopup.setOnDismissListener(
				new ChannelTopMenuDismissListener(this));
	}

	/**
	 * Sets up the menu button listeners.
	 */
	protected void setupClickListeners() {
		
		TopBarViewHolder v = getViewHolder();
		
		v.diamondButton.setOnClickListener(
				new CurrencyPurchaseClickListener(this, getBaseActivity(), 6));
		
		v.goldButton.setOnClickListener(
				new CurrencyPurchaseClickListener(this, getBaseActivity(), 5));
		
		v.friendButtonLayout.setOnClickListener(
				new ChannelTabClickListener(this, 23));
			
		v.giftButtonLayout.setOnClickListener(
				new ChannelTabClickListener(this, 13));

		v.mailButtonLayout.setOnClickListener(
				new ChannelTabClickListener(this, 11));
		
	}

	@Override
	protected BaseSkin createFragmentSkin() {
		return ((DefaultUiFactory) AppContext.instance.getUiFactory()).
				createMainMenuTopBarSkin(this);
	}
	
	/**
	 * Returns the view holder of the skin.
	 */
	public TopBarViewHolder getViewHolder() {
		return (TopBarViewHolder) getSkin().getData();
	}

	/** 
	 * Registers for profile image events and refreshes the display if visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Must stay paired with the removal in onPause, so that profile image events are not
		// handled while paused.
		TelletiaPokerApplication.applyScreenSize().initPopups().addListener(LoadStep.PROFILE_IMAGE_READY, this);
		if (!isHidden()) {
			updateBonusDisplay();
			startTimers();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TelletiaPokerApplication.applyScreenSize().initPopups().removeListener(LoadStep.PROFILE_IMAGE_READY, this);
		stopTimers();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// The display is refreshed and timers run only while the fragment is visible. Hiding it
		// stops the friends polling.
		if (!hidden) {
			updateBonusDisplay();
			startTimers();
		}
		else {
			stopTimers();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void disposeFragment() {
		super.disposeFragment();

		// The sale countdown is cancelled only on dispose, not on pause, so it keeps ticking while
		// paused.
		if (saleCountDownTimer != null) {
			saleCountDownTimer.cancel();
			saleCountDownTimer = null;
		}
		
		stopTimers();
	}

	/**
	 * Plays the daily bonus animation when the result code is 42.
	 * 
	 * @param requestCode The activity request code
	 * @param resultCode The result code
	 * @param data The result data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode) {
		// Other result codes go straight to the base handling.
		case 42:
			playDailyBonusAnimation();
			break;
		default:
			break;
		}
		
		// Default base handling
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Plays the daily bonus sound and starts the bonus animation.
	 */
	private void playDailyBonusAnimation() {
		dailyBonusSound = new SoundClip(R.raw.daily_bonus_coins, SoundType.SOUND_EFFECT);
		Profiler.instance.play(dailyBonusSound);
		
		// Start the animation
		DailyBonusesList bonuses = BaseApplication.getInstance().getUserSession().getConfig();
		if (bonuses != null) {
			startBonusAnimation(bonuses.total);
		}
	}
	
	/**
	 * Update daily bonus display info
	 */
	public void updateBonusDisplay() {
		GameAssetLoader gameAssets = TelletiaPokerApplication.applyScreenSize().initPopups();
		
		updateAvatar();
		updateUserRankDisplay();
		updateStatusImage();
		updateCoinsText();
		updateCoinsBuyButton();
		updateUsernameText();
		refreshInboxBadge();
		refreshGiftBadge();
		updateFriendCount();
		BaseApplication globalData = BaseApplication.getInstance();
		
		long balance = gameAssets.getProfileXp();
		long displayedBalance = 0;
		
		// A stored balance that is present, not yet applied and not -1 takes priority. Otherwise
		// the bonus is taken off the balance, so that the animation can count it back up. For
		// example, balance 5000 with bonus 1000 shows 4000.
		if (gameAssets.isServerCurrencyConverted() && !gameAssets.isCurrencyConverted() && gameAssets.getPreviousBalance() != -1) {
			displayedBalance = gameAssets.getPreviousBalance();
		}
		else {
			displayedBalance = balance;
			
			// Subtract the daily bonus, if there is one, from the player's balance
			DailyBonusesList bonuses = gameAssets.getConfig();
			
			if (bonuses != null) {  
				// The inconsistency is only logged. The subtraction still happens, and the result
				// is clamped at 0 below.
				if (displayedBalance < bonuses.total) {
					globalData.logError(new Throwable(), 
							"Daily bonus error! Total bonus cannot be larger than balance. Balance=" + displayedBalance +
							" totalBonus=" + bonuses.total);
				}
				
				displayedBalance = displayedBalance - bonuses.total;
			}
			
			if (displayedBalance < 0)
				displayedBalance = 0;	// prevent negative coins amount
		}
		
		updateBuyPrice(displayedBalance);
	}

	/**
	 * Updates the player's rank bar, progress bar and status text; logs the details on failure.
	 */
	private void updateUserRankDisplay() {
		PlayerStatusConfig accountInfoData = 
				TelletiaPokerApplication.applyScreenSize().initPopups().getPlayerStatusConfig();
		TopBarViewHolder varHolder = this.getViewHolder();
		// Any exception, including a null accountInfoData or a null view, is caught and logged
		// with diagnostics. Fields set before the failure keep their new values.
		try {
			// The percentage is scaled to the rating bar maximum and truncated. For example, 70
			// percent of a maximum of 5 gives 3.
			int playerRank = (int) (
					accountInfoData.percentageInPlayerStatus * 
					(float) varHolder.playerRankBar.getMax() / (float) 100);
			varHolder.playerProgressBar.setProgress(
					(int) accountInfoData.experience);
			varHolder.playerProgressBarText.setText(
					accountInfoData.experience + " / " + 
					accountInfoData.upperExperienceLevel2);
			this.postEllipsisCheck(varHolder.playerProgressBarText);
			
			// Set the player's rank
			varHolder.playerRankBar.setRating(playerRank);
			
			// Set the text shown under the player's rank bar
			varHolder.playerStatusText.setText(String.valueOf(accountInfoData.rankValue));
		}
		catch (Exception e) {
			Logger.log("setUserRank", "AccountInfoData is null!!!");
			
			String stackTrace = "NO StackTrace";
			if (e != null) {
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				e.printStackTrace(printWriter);
				stackTrace = writer.toString();
				printWriter.close();
			}
			
			Logger.log("setUserRank", "NullPointerException");
			Logger.log("setUserRank", "\nAccountInfoData=" + accountInfoData);
			Logger.log("setUserRank", 
					"\naccountInfoData.percentageInPlayerStatus=" + 
					((accountInfoData != null) ? 
							accountInfoData.percentageInPlayerStatus : 
							"accountInfoData is NULL"));
			Logger.log("setUserRank", "\nvarHolder=" + varHolder);
			Logger.debug("setUserRank", new Object[]{
							"\nvarHolder.playerRank=" + 
							((varHolder != null) ? 
							varHolder.playerRankBar : "varHolder is NULL")});
			Logger.log("setUserRank", "\n" + stackTrace);
		}
	}

	/**
	 * If the given TextView has ellipsis we'll try to resize the text 
	 * automatically, to keep it fully visible within the view.
	 * 
	 * @param textView The TextView to change.
	 */
	private void postEllipsisCheck(final TextView textView) {
		// Posted so that the check runs after layout, when TextView.getLayout() is no longer null.
		textView.post(new ChannelTopMenuTextShrinker(
				this, 
				textView));
	}

	/**
	 * Checks if the given TextView has ellipsis (it's too big to fit in its set width).
	 * 
	 * @param textView The TextView to check.
	 * 
	 * @return True if the text is ellipsized, false otherwise.
	 */
	private boolean isTextEllipsized(TextView textView) {
		boolean ellipsized = false;
		Layout layout = textView.getLayout();
		if (layout != null) {
			int numLines = layout.getLineCount();
			
			if (numLines > 0) {
				// Only the last line is checked, because it is where ellipsizing shows. A null
				// layout or one with no lines counts as not ellipsized.
				if (layout.getEllipsisCount(numLines - 1) > 0) {
					ellipsized = true;
				}
			}
		}
		
		return ellipsized;
	}

	/**
	 * Updates the player name text in the top bar.
	 */
	protected void updateCoinsText() {
		if (this.getViewHolder().playerName != null) {
			final String username = BaseApplication.getInstance().getUserSession().getProfileToken();
			this.getViewHolder().playerName.setText(username);
		}
	}
	
	/**
	 * Updates the balance text and the buy button in the top bar.
	 * 
	 * @param dollarPrice The value to set in the header, after formatting.
	 */
	protected void updateBuyPrice(long dollarPrice) {
		BaseDataStore gameAssets = 
				TelletiaPokerApplication.applyScreenSize().initPopups();

		TopBarViewHolder varHolder = this.getViewHolder();
		
		String currentValue = varHolder.goldText.getText().toString();
		String newValue = NumberUtils.formatWithCommas(dollarPrice);
		varHolder.goldButton.setText(gameAssets.translate("BUY"));
		varHolder.goldButton.setTypeface(null, Typeface.BOLD);
		
		StringUtils.fitTextToView(varHolder.goldButton);
		varHolder.goldButton.invalidate();

		// Update the value, if there is a change
		if (!currentValue.equals(newValue)) {
			updateBalanceText(newValue);
		}
	}

	/**
	 * Sets the balance text and posts a runnable that checks it against the view.
	 * 
	 * @param text The new text to be set.
	 */
	private void updateBalanceText(String text) {
		TopBarViewHolder varHolder = getViewHolder();
		
		varHolder.goldText.setText(text);

		// Posted so that the runnable measures the views after the new text has been laid out.
		varHolder.goldText.post(new ChannelTopMenuOverlapRunnable(this, varHolder, text));
	}

	/** 
	 * Returns the rectangle on the screen occupied by the given view.
	 * 
	 * @param view The view.
	 * 
	 * @return The rectangle on the screen occupied by the given view as a {@link Rect} object.
	 */
	private Rect getScreenRect(View view) {
		Rect rect = new Rect();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		// Uses on-screen coordinates. Before the view is laid out, width and height are 0 and the
		// rect is empty.
		rect.set(left, top, left + view.getWidth(), top + view.getHeight());
		
		return rect;
	}

	/**
	 * Returns the gold icon view of the top bar.
	 * 
	 * @return The view, as an {@link ImageView} instance.
	 */
	public ImageView getAvatarView() {
		TopBarViewHolder varHolder = getViewHolder();
		return varHolder.goldIcon;
	}

	/**
	 * Updates the diamonds text and its buy button in the top background/header.
	 */
	private void updateCoinsBuyButton() {
		TopBarViewHolder varHolder = getViewHolder();
		BaseDataStore gameAssets = 
				TelletiaPokerApplication.applyScreenSize().initPopups();
		
		String currentValue = varHolder.diamondText.getText().toString();
		String newValue = NumberUtils.formatWithCommas(
				BaseApplication.getInstance().getUserSession().getProfileGems());
		varHolder.diamondButton.setText(gameAssets.translate("BUY"));
		varHolder.diamondButton.setTypeface(null, Typeface.BOLD);
		
		StringUtils.fitTextToView(varHolder.diamondButton);
		
		varHolder.diamondButton.invalidate();

		// Update the value, if there is a change
		if (!currentValue.equals(newValue)) {
			varHolder.diamondText.setText(newValue);
		}
	}

	/**
	 * Updates the user's avatar icon in the top background/header.
	 */
	protected void updateAvatar() {
		ImageView avatarImageView = getViewHolder().playerImage;
		if (avatarImageView != null) {
			avatarImageView.setImageBitmap(BaseApplication.getInstance().getUserSession().getProfileImage());
			getViewHolder().playerInfoImageComponent.setOnClickListener(new PlayerProfileClickListener(this));
		}
	}
	
	/**
	 * Updates the status image of the player.
	 */
	protected void updateStatusImage() {
		ImageView statusImageView = getViewHolder().playerStatusImage;
		if (statusImageView != null) {
			statusImageView.setImageBitmap(
					TelletiaPokerApplication.applyScreenSize().initPopups().getStatusImage());
			
			showTutorialPopup();
		}
	}
	
	/**
	 * Updates the username text in the top bar.
	 */
	private void updateUsernameText() {
		StyledText styledText = new StyledText(
				getViewHolder().playerName.getText().toString(),
				null);
		ViewUtils.applyLabel(getViewHolder().playerName, styledText);
	}
	
	@Override
	public void onMessage(GameMessage message) {
		MessageType dataType = message.getDatatype();
		
		if (dataType.getTypeId() == R.id.enum_infra_type) {
			InfraEventType type = (InfraEventType) dataType;
			switch (type) {
			case ACCOUNT_INFO:		// fall through
			case LOGIN_INFO:
			case ACCOUNT_BALANCE_UPDATE:
				updateBonusDisplay();
				break;
			case NEW_CONVERSATION_MESSAGE:
				refreshInboxBadge();
				break;
			case PROMOTION_NOTIFICATION:
				refreshGiftBadge();
				break;
			case LIST_PLAYER_INFO:
				updateFriendCount();
				break;
			default:
				break;
			}
		}
	}
	
	private void setupGlowButtons() {
		TopBarViewHolder v = getViewHolder();
		friendButtonGlow = createGlowButton(v.friendButtonLayout, 
				R.drawable.top_bar_friend_btn_selector, R.drawable.top_bar_friend_button_glow, v.friendButtonText);
		
		mailButtonGlow = createGlowButton(v.mailButtonLayout, 
				R.drawable.top_bar_mail_btn_selector, R.drawable.top_bar_mail_button_glow, v.mailButtonText);
		
		giftButtonGlow = createGlowButton(v.giftButtonLayout, 
				R.drawable.top_bar_gift_btn_selector, R.drawable.top_bar_gift_button_glow, v.giftButtonText);
		
	}
	
	/**
	 * Creates a blinker for the given button layout. Its callback updates the 
	 * given button text.
	 * 
	 * @param layout The layout of the button.
	 * @param normalBg The drawable resource for the normal button.
	 * @param glowBg The drawable resource for the glowing button.
	 * @param btnText The text view of the button.
	 *  
	 * @return The new {@link BackgroundBlinker} instance.
	 */
	private BackgroundBlinker createGlowButton(View layout, int normalBg, int glowBg, TextView btnText) {
		BackgroundBlinker textBlinker = new BackgroundBlinker(this.getActivity(), layout,
				normalBg, glowBg);
		textBlinker.setCallback(new TopBarColorUpdater(this, normalBg, btnText));

		return textBlinker;
	}
	
	/**
	 * Updates the count displayed near the conversation (mail) icon in the top icons section.
	 */
	private void refreshInboxBadge() {
		Logger.log(this, new Object[]{"updateInboxCount()"});
		TopBarViewHolder varHolder = getViewHolder();
		GameAssetLoader gameAssets = 
				TelletiaPokerApplication.applyScreenSize().initPopups();
		
		int unreadCounter = BaseApplication.getInstance(
				).getUserSession().getVersion();
		varHolder.mailButtonText.setText(Integer.toString(unreadCounter));
		
		// The mail button blinks only while there is at least one unread message.
		if (unreadCounter > 0) {
			mailButtonGlow.startBlinking(gameAssets.gameSettings().topBarBtnFlickerTime);
		}
		else {
			mailButtonGlow.stopBlinking();
		}
	}

	/**
	 * Updates the count displayed near the gifts icon in the top icons section.
	 */
	private void refreshGiftBadge() {
		Logger.log(this, new Object[]{"updateGiftCount()"});
		TopBarViewHolder varHolder = getViewHolder();
		GameAssetLoader gameAssets = 
				TelletiaPokerApplication.applyScreenSize().initPopups();
		
		// With no config, or with asset messages disabled, the badge shows "0" and the glow is
		// stopped.
		if (gameAssets.gameSettings() != null && gameAssets.gameSettings().promotionsActive) {
			// Show the counter if the game allows it
			int unreadAssetCounter = gameAssets.getRevision();
			String unreadCount = "";
			// Counts of 100 or more are shown as "99+" to fit the badge.
			if (unreadAssetCounter < 100) {
				unreadCount = String.valueOf(unreadAssetCounter);
			} 
			else {
				unreadCount = "99+";
			}
	
			varHolder.giftButtonText.setText(unreadCount);
			
			if (unreadAssetCounter > 0) {
				giftButtonGlow.startBlinking(gameAssets.gameSettings().topBarBtnFlickerTime);
			} 
			else {
				giftButtonGlow.stopBlinking();
			}
		} 
		else {
			// Game doesn't have asset messages. Show 0 count.
			varHolder.giftButtonText.setText("0");
			giftButtonGlow.stopBlinking();
		}
	}
	
	/**
	 * Updates the number of online friends of the user on the top menu
	 */
	private void updateFriendCount() {
		// The time is stamped before startTimers, so the next fetch comes a full 180 s after this
		// update.
		lastOnlineFriendsRequestTime = System.currentTimeMillis();
		startTimers();
		
		TopBarViewHolder varHolder = this.getViewHolder();
		GameAssetLoader gameAssets = 
				TelletiaPokerApplication.applyScreenSize().initPopups();

		varHolder.friendButtonText.setText(
				String.valueOf(gameAssets.getProfile().onlineFriendsCount));
		
		if (gameAssets.getProfile().onlineFriendsCount > 0) {
			friendButtonGlow.startBlinking(gameAssets.gameSettings().topBarBtnFlickerTime);
		}
		else {
			friendButtonGlow.stopBlinking();
		}
	}
	
	@Override
	public void onUnhandledEvent(DispatchEvent event) {
		
	}
	
	private void initBonusTimer() {
		bonusAnimTimer = new StageTimer(null);
		bonusAnimTimer.setName(bonusAnimTimerId);
		bonusAnimTimer.addListener(UiEventType.SCHEDULE, this);
		bonusAnimTimer.addListener(UiEventType.FINISHED, this);
	}
	
	/**
	 * Begins the animation of the daily bonus display in the top bar.
	 * 
	 * @param totalBonus The amount of daily bonus award which is about to be added to the
	 * 	player's balance.
	 */
	private void startBonusAnimation(long totalBonus) {
		// Worked example: balance 1310 and bonus 310 give start 1000, span 310 and steps
		// min(310/1, 25) = 25, so the step size is 310/25 = 12. Twenty-five ticks reach 1300, and
		// the FINISHED event sets the exact 1310. A span of 10 gives 10 steps of 1.
		initBonusTimer();
		// calc interval
		long balance = BaseApplication.getInstance().getUserSession().getProfileXp();
		// The session balance already includes the bonus, so the count starts from the balance
		// before the bonus. It is clamped at 0 when the bonus exceeds the balance.
		bonusAnimProgress = balance - totalBonus;
		// verify values
		if (bonusAnimProgress < 0) {
			bonusAnimProgress = 0;
		}
		// init counters
		bonusAnimTotal = balance;
		// No span means one tick. The step size keeps its earlier value, but the SCHEDULE
		// handler's total > progress guard stops it from being used.
		if (bonusAnimProgress == bonusAnimTotal) {
			// No need to play the progress bar
			bonusAnimSteps = 1;
		} 
		else {
			bonusAnimSteps = (int) ((bonusAnimTotal - bonusAnimProgress) / bonusStepMin);
			if (bonusAnimSteps == 0) {
				bonusAnimSteps = 1;
			}
		
			// Normalize if too long
			if (bonusAnimSteps > maxBonusSteps) {
				bonusAnimSteps = maxBonusSteps;
			}
			
			bonusAnimStepSize = (int) ((bonusAnimTotal - bonusAnimProgress) / bonusAnimSteps);
			
			if ((bonusAnimSteps * bonusAnimStepSize) > (bonusAnimTotal - bonusAnimProgress)) {
				bonusAnimSteps++;
			}
		}
		
		// start progress animation
		bonusAnimTimer.schedule((long) 50, bonusAnimSteps);
		bonusAnimTimer.restart();
	}

	/**
	 * Dispatches events to their handlers by type.
	 */
	@Override
	public void onDispatchEvent(DispatchEvent event) {
		// Each macro type is cast to the event class its handler expects, so a value paired with
		// another class throws ClassCastException.
		switch (event.getDispatchMacroType()) {
		case 0:
			
			handleProfileImageEvent((TaskState) event);
			break;
		case 5:
			
			handleTimerEvent((UiEvent) event);
			break;
		case 1005:
			
			handleSaleEvent((TickerEvent) event);
			break;
		case 1009:
			
			handleStatusImageEvent((StatusImageEvent) event);
			break;
		}
	}
	
	private void handleSaleEvent(TickerEvent event) {
		switch (event.getTickerType()) {
		case SHOW_TICKER:
			limitedTimeSaleData = (LimitedTimeSalePopup) 
					TelletiaPokerApplication.getGlobal(
							"LimitedTimeSaleData");
			if (limitedTimeSaleData != null) {
				showLimitedTimeSale();
			}
			break;
			
		case SALE_ENDED:
			limitedTimeSaleData = null;
			this.getViewHolder().specialSaleLayout.setVisibility(
					View.INVISIBLE);
			// The global and all three cache entries are removed, so the ended sale is not shown
			// again from stored data.
			TelletiaPokerApplication.removeGlobal("LimitedTimeSaleData");
			CacheManager.INSTANCE.remove("LimitedTimeSaleData");
			CacheManager.INSTANCE.remove("LimitedTimeSaleDataPrefix");
			CacheManager.INSTANCE.remove("LimitedTimeSaleExpireTime");
			break;
		}
	}
	
	/**
	 * Processes profile/avatar events. If the avatar is ready,
	 * it is applied in the top bar.
	 * 
	 * @param event The task state event for the avatar loading task.
	 */
	private void handleProfileImageEvent(TaskState event) {
		switch (event.getStep()) {
		case PROFILE_IMAGE_READY:
			updateAvatar();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Processes status image events. If the status image is ready,
	 * it is applied in the top bar.
	 * 
	 * @param event The status image event.
	 */
	private void handleStatusImageEvent(StatusImageEvent event) {
		switch (event.getStatus()) {
		case STATUS_IMAGE_READY:
			updateStatusImage();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles timer events for the daily bonus animation.
	 * 
	 * @param event The timer event - the step and status.
	 */
	private void handleTimerEvent(UiEvent event) {
		switch (event.getUiEventType()) {
		case FINISHED:
			// The name is checked so that only the bonus timer's events act on the bonus fields.
			if (event.getCurrentTarget().getLabel().equals(bonusAnimTimerId)) {
				// Shows the exact total, because integer step sizes may stop short of it.
				updateBuyPrice(bonusAnimTotal);

				// The session's bonuses are cleared once shown, so a later playDailyBonusAnimation
				// finds none to animate.
				BaseApplication.getInstance().getUserSession().setConfig(null);

				Profiler.instance.applyAction(dailyBonusSound, SoundAction.DISPOSE);
				// The timer is released and nulled here, and initBonusTimer creates a new one for
				// each animation.
				bonusAnimTimer.release();
				bonusAnimTimer = null;
			}
			break;
		case SCHEDULE:
			if (event.getCurrentTarget().getLabel().equals(bonusAnimTimerId)) {
				if (bonusAnimTotal > bonusAnimProgress) {
					// The last step can overshoot the total, so progress is clamped to it.
					bonusAnimProgress += bonusAnimStepSize;
					if (bonusAnimProgress >= bonusAnimTotal) {
						bonusAnimProgress = bonusAnimTotal;
					}
					updateBuyPrice(bonusAnimProgress);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Subscribes to events of type {@link TickerEventType#SALE_ENDED} and 
	 * {@link TickerEventType#SHOW_TICKER} as they contain data which regards 
	 * the special ticker in the top bar.
	 */
	@Override
	protected EventsBundle getEventsBundle() {
		// The fragment itself is the listener for ticker events, and they reach handleSaleEvent
		// through onDispatchEvent.
		getBaseActivity().addListener(TickerEventType.SALE_ENDED, this);
		getBaseActivity().addListener(TickerEventType.SHOW_TICKER, this);
		
		EventsBundle eventsBundle = new EventsBundle();
		eventsBundle.eventsEnabled = true;
		eventsBundle.backEnabled = true;
		return eventsBundle;
	}
	
	/**
	 * Returns the bitmap of the gold icon's background.
	 */
	public Bitmap getAvatarBitmap() {
		BitmapDrawable avatarDrawable = (BitmapDrawable) getViewHolder(
				).goldIcon.getBackground();
		// Assumes the gold icon background is a BitmapDrawable, otherwise the cast throws.
		return avatarDrawable.getBitmap();
	}
	
	/**
	 * Displays the limited time sale ticker and begins countdown.
	 */
	private void showLimitedTimeSale() {
			getViewHolder().specialSaleLayout.setVisibility(View.VISIBLE);
			getViewHolder().specialSaleLayout.setOnClickListener(
					new TickerHideClickListener(this));
			
			startSaleCountdown();
	}
	
	/**
	 * Begins the sale countdown, by updating the remaining time on the countdown text
	 * and displays remaining time on screen.
	 */
	private void startSaleCountdown() {
		updateSaleText();
		
		// A previous countdown is cancelled, so repeated SHOW_TICKER events never run two
		// countdowns.
		if (saleCountDownTimer != null) {
			saleCountDownTimer.cancel();
		}
		
		// When the remaining time is 0 or less, no countdown is started. tickerVisible is cleared
		// only when the value is strictly negative.
		if (saleRemainingMillis <= 0) {
			// Completed sale
			dispatchSaleEnded(saleRemainingMillis);
		}
		else {
			saleCountDownTimer = new ChannelCountdownTimer(
					this, saleRemainingMillis, 1000);
			saleCountDownTimer.start();
		}
	}
	
	/**
	 * Updates the ticker with the remaining HH:mm:ss time until the sale is over
	 */
	private void updateSaleText() {
		updateSaleRemaining();

		String time = formatRemainingTime(saleRemainingMillis);
		
		getViewHolder().saleTickerTimer.setText(time);
	}
	
	/**
	 * Notifies the system to act on the end of the current limited time sale.
	 * 
	 * @param remainingMillis The remaining millisecond (<= 0)
	 */
	private void dispatchSaleEnded(long remainingMillis) {
		BaseActivity activity = getBaseActivity();
		if (activity != null) {
			TickerEvent event = new TickerEvent(TickerEventType.SALE_ENDED);
			if (remainingMillis < 0) {
				event.tickerVisible = false;
			}
			activity.dispatch(event);
		}
	}

	/**
	 * Formats the given remaining milliseconds until the special sale ends (or has already ended)
	 * in HH:mm:ss format, as required by the ticker.
	 * 
	 * @param millis The amount of millis from now until the sale ends. This may also be a negative
	 * 		value, if the sale has already ended.
	 * @return The formatted text.
	 */
	private String formatRemainingTime(long millis) {
		// Hours wrap at 24 and days are dropped. For example, 90061000 ms (25 h 1 min 1 s) gives
		// "01:01:01".
		int hours = (int) ((millis / (1000*60*60)) % 24);
		int minutes = (int) ((millis / (1000*60)) % 60);
		int seconds = (int) (millis / 1000) % 60;
		
		String day = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		
		return day;
	}
	
	/**
	 * Updates the remaining sale time in milliseconds.
	 */
	private void updateSaleRemaining() {
		// Requires limitedTimeSaleData to be non-null; callers check this first. The result is
		// negative once the sale end time has passed.
		saleRemainingMillis = limitedTimeSaleData.saleEndTime - System.currentTimeMillis();
	}
	
	/**
	 * Checks if the tutorial popup should be shown or not.
	 * 
	 * @return True if the player info popup should be shown, and false if it shouldn't.
	 */
	private boolean shouldShowTutorial() {
		boolean result = true;
		
		boolean shown = CacheManager.INSTANCE.
				getBytes("tutorialpopup") != null;
		GameSettings gameSettings = (GameSettings) BaseApplication.getInstance(
				).getUserSession().getGameSettings();
		boolean allowed = gameSettings.showTutorialPopup;
		
		result = !shown && allowed;
		
		return result;
	}
	
	/**
	 * Stops the online friends timer and its task.
	 */
	public void stopTimers() {
		Logger.debug("OnlineFriendsTimerTask", new Object[]{"stopScheduledTask()"});
		if (onlineFriendsTask != null) {
			onlineFriendsTask.cancel();
			onlineFriendsTask = null;
		}
		
		if (onlineFriendsTimer != null) {
			// A cancelled Timer cannot be reused, so the reference is dropped and startTimers
			// builds a new one.
			onlineFriendsTimer.cancel();
			onlineFriendsTimer.purge();
			onlineFriendsTimer = null;
		}
	}
	
	/**
	 * Starts the online friends timer, every 180 seconds.
	 */
	public void startTimers() {
		// Stopping first keeps at most one timer and one task alive. A TimerTask cannot be
		// scheduled twice, so a new one is created each time.
		stopTimers();
		onlineFriendsTimer = new Timer();
		onlineFriendsTask = new OnlineFriendsFetchTask(this, null);
		
		Logger.debug("OnlineFriendsTimerTask", new Object[]{"startScheduleTask()", "lastOnlineFriendsRequest=", Long.valueOf(lastOnlineFriendsRequestTime)});
		
		// Worked example: a request 60 s ago gives a delay of 120 s. More than 180 s, or no
		// request yet (time 0), runs the task at once. After that it runs every 180 s.
		long elapsed = System.currentTimeMillis() - lastOnlineFriendsRequestTime;
		long delay; 
		if (elapsed > 180000L) {
			delay = 0;
		}
		else {
			delay = 180000L - elapsed;
		}
		
		// Run the task after the remaining delay, then at a fixed interval
		onlineFriendsTimer.scheduleAtFixedRate(onlineFriendsTask, delay, 180000L);
	}

	public static String callFormatRemainingTime(ChannelTopMenuFragmentLogic logic, long millis) {
		return logic.formatRemainingTime(millis);
	}

	public static void callDispatchSaleEnded(ChannelTopMenuFragmentLogic logic, long remainingMillis) {
		logic.dispatchSaleEnded(remainingMillis);
	}

	public static long getSaleRemainingMillis(ChannelTopMenuFragmentLogic logic) {
		return logic.saleRemainingMillis;
	}
	public static Rect getViewScreenRect(ChannelTopMenuFragmentLogic logic, View view) {
		return logic.getScreenRect(view);
	}

	public static void setBalanceText(ChannelTopMenuFragmentLogic logic, String text) {
		logic.updateBalanceText(text);
	}

	public static boolean checkTextEllipsized(ChannelTopMenuFragmentLogic logic, TextView view) {
		return logic.isTextEllipsized(view);
	}

	public static void callPostEllipsisCheck(ChannelTopMenuFragmentLogic logic, TextView view) {
		logic.postEllipsisCheck(view);
	}

	public static void setPlayerInfoPopup(ChannelTopMenuFragmentLogic logic, TutorialDialog popup) {
		logic.playerInfoPopup = popup;
	}

	public static TutorialDialog getPlayerInfoPopup(ChannelTopMenuFragmentLogic logic) {
		return logic.playerInfoPopup;
	}

	public static void callShowTutorialPopup(ChannelTopMenuFragmentLogic logic) {
		logic.showTutorialPopup();
	}

	public static LimitedTimeSalePopup getLimitedTimeSaleData(ChannelTopMenuFragmentLogic logic) {
		return logic.limitedTimeSaleData;
	}
}
