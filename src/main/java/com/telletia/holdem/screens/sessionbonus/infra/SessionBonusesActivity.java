/*
 * Shows the session bonus amounts in a window sized to a background image, counting each bonus and
 * then the total up from zero, one after another. initAfterGameStart reads the bonus config,
 * creates both sounds and starts loading the background image. When the load ends, in success or
 * failure, handleSessionCompleteEvent sizes the window, button and labels, creates three timers
 * and starts the first one. The timers chain through handleTimerEvent: an initial delay, then for
 * each value a count-up followed by a pause before the next value. bonusAmounts, bonusIndex and
 * the anim fields are the shared count-up state, and release stops the timers and frees the
 * sounds, bitmap, button and loader.
 */
package com.telletia.holdem.screens.sessionbonus.infra;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telletia.holdem.activities.base.DPBaseActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EnhancedTextView;
import com.telletia.liveholdempro.R;

import alnovio.AnalyticsReporter;
import alnovio.BitmapLoader;
import alnovio.BitmapUtils;
import alnovio.ButtonDrawable;
import alnovio.ButtonState;
import alnovio.DailyBonusesList;
import alnovio.DispatchEvent;
import alnovio.ImageQueue;
import alnovio.EventHandler;
import alnovio.ImageRequest;
import alnovio.LoadEvent;
import alnovio.LoadEventType;
import alnovio.Profiler;
import alnovio.SaveMode;
import alnovio.SessionBonusesBackListener;
import alnovio.SoundAction;
import alnovio.SoundClip;
import alnovio.SoundManager;
import alnovio.SoundType;
import alnovio.StageTimer;
import alnovio.UiEvent;
import alnovio.UiEventType;

public class SessionBonusesActivity extends DPBaseActivity implements EventHandler {

	private EnhancedTextView actionButton;
	private BitmapDrawable backgroundDrawable;
	private ImageView bonusBackground;
	private TextView bonus1Text;
	private TextView bonus2Text;
	private TextView bonus3Text;
	private TextView bonus4Text;
	private TextView totalBonusText;
	/**
	 * Bonus config read from the user session; its amounts, total and imageUrl drive the whole
	 * screen.
	 */
	private  DailyBonusesList bonusData;
	/**
	 * Window and background size in pixels, set in logFragmentStack; every button and label size
	 * and margin is a fraction of these two values.
	 */
	private int contentHeight;
	private int contentWidth;
	private int buttonWidth;
	private int buttonHeight;
	/**
	 * Loads the background image and reports COMPLETE or COMPLETE_WITH_FAILURE back to
	 * onDispatchEvent.
	 */
	private ImageQueue eventDispatcher;
	private StageTimer initialDelayTimer;
	private StageTimer betweenBonusesTimer;
	private StageTimer bonusAnimTimer;
	/**
	 * The bonus amounts followed by the total as the last element, so its length is the amount
	 * count plus one.
	 */
	private long[] bonusAmounts;
	/**
	 * Position in bonusAmounts of the value being counted up.
	 */
	private int bonusIndex;
	/**
	 * Value currently shown during a count-up; it rises by animStepSize per tick and is clamped to
	 * animTarget.
	 */
	private long animElapsed;
	private long animTarget;
	/**
	 * Number of 50 ms ticks scheduled for one count-up, and the amount added per tick.
	 */
	private int animSteps;
	private int animStepSize;
	/**
	 * Names given to each timer, matched against the event target's label in handleTimerEvent to
	 * tell the three timers apart.
	 */
	private final String initialDelayIdentity = "INITIAL_DELAY_IDENTITY";
	private final String betweenBonusesIdentity = "DELAY_BETWEEN_BONUSES_IDENTITY";
	private final String bonusAnimIdentity = "BONUS_ANIM_TIMER_IDENTITY";
	private final int maxSteps = 30;
	private final int minSteps = 1;
	/**
	 * Lazily created sounds; raiseSound is disposed after each count-up and created again by
	 * isFirstFragment before the next one.
	 */
	private SoundClip raiseSound = null ;
	private SoundClip dailyBonusEndSound = null ;

	/**
	 * Lets other code stop this screen's timers; listeners are cleared, so no further timer event
	 * reaches the screen.
	 */
	public static void finishTimersOf(SessionBonusesActivity screen) {
		screen.stopAllTimers();
	}

	@Override
	protected void initLayout() {

		setContentView(R.layout.bonuses_layout);

	}

	@Override
	protected void onResume() {
		super.onResume();

		onPauseHost();
	}

	@Override
	public void refreshScreen() {
		super.refreshScreen();
		// The end sound exists only after initAfterGameStart has succeeded, so a refresh before
		// that plays nothing.
		if (dailyBonusEndSound != null) {
			clearFragmentStack();
		}
	}

	private void shouldAddToBackStack() {
		// Creates and registers the end sound once; later calls keep the existing clip.
		if (dailyBonusEndSound == null) {
			dailyBonusEndSound = new SoundClip(R.raw.daily_bonus_end,SoundType.SOUND_EFFECT);
			Profiler.instance.register(dailyBonusEndSound);
		}
	}

	private void isFirstFragment() {
		// Creates and registers the raise sound only when it is null, which lets startBonus call
		// this before every count-up to replace the clip disposed at the end of the previous one.
		if (raiseSound == null) {
			raiseSound = new SoundClip(R.raw.raise,SoundType.SOUND_EFFECT);
			Profiler.instance.register(raiseSound);
		}
	}

	@Override
	protected void initAfterGameStart() {
		super.initAfterGameStart();

		// Without config there is nothing to show, so the screen logs the error and closes through
		// onBackPressed.
		bonusData = BaseApplication.getInstance().getUserSession().getConfig();
		if(bonusData == null){
			TelletiaPokerApplication.applyScreenSize().logError("BonusData cannot be null at this point!");
			onBackPressed();
		}
		else{

			isFirstFragment();
			shouldAddToBackStack();

			// Listens for both outcomes, so the layout is built even when the image cannot be
			// loaded.
			eventDispatcher = new ImageQueue();
			eventDispatcher.addEventListener(LoadEventType.COMPLETE, this);
			eventDispatcher.addEventListener(LoadEventType.COMPLETE_WITH_FAILURE, this);

			// A single request for the background image, saved to the database;
			// handleSessionCompleteEvent later looks it up by the same URL.
			ImageRequest[] imageRequests = { new ImageRequest(bonusData.imageUrl,this,SaveMode.SAVE_TO_DB,BitmapLoader.class) };
			eventDispatcher.load(null, -1, imageRequests);
		}

	}

	// Touches outside the bonus background are consumed here
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ImageView bcg = (ImageView) findViewById(R.id.BonusBg);
		// Bounds come from the background's left, top, width and height; touches inside fall
		// through to the default handling.
		if(event.getX() < bcg.getLeft() || event.getY()<bcg.getTop() || event.getX() > (bcg.getLeft() + bcg.getWidth()) || event.getY() > (bcg.getTop()+bcg.getHeight())) {
			return  true;
		}
		return super.onTouchEvent(event);
	}

	private void getVisibleScreenId() {
		// Copies the amounts and appends the total; for example amounts {100, 200, 300} with total
		// 600 give {100, 200, 300, 600}, length 4.
		bonusAmounts = new long[bonusData.amounts.length + 1];
		for (int i = 0; i < bonusData.amounts.length; i++) {
			bonusAmounts[i] = bonusData.amounts[i];
		}
		bonusAmounts[bonusAmounts.length - 1] = bonusData.total;
		setupBonusLabels();
		// Labels must be laid out and bonusAmounts filled before the delay starts, because its
		// FINISHED event begins counting at index 0.
		initialDelayTimer.restart();
	}

	private void clearFragmentStack() {
		// Plays the end sound registered in shouldAddToBackStack.
		Profiler.instance.play(dailyBonusEndSound);
	}

	private void logFragmentStack(){
		TelletiaPokerApplication screen = TelletiaPokerApplication.applyScreenSize();

		bonusBackground = (ImageView) findViewById(R.id.BonusBg);

		// When the load failed or returned no data, the request or its result is missing and a
		// bundled drawable is used, picked by an id that differs for tablets.
		ImageRequest request = eventDispatcher.getRequest(bonusData.imageUrl); 
		if( request != null && request.result != null && null != request.result.data){
			backgroundDrawable = new BitmapDrawable((Bitmap) request.result.data);
		}
		else{
			backgroundDrawable = TelletiaPokerApplication.applyScreenSize().getScreen().loadDrawable(screen.isTablet() ? 132 : 72, false);
		}
		
		// Height starts at 87% of the screen and width is derived from the bitmap; for a 1280x720
		// screen the height is 626. If the derived width reaches the screen width, the width
		// becomes 87% of it (1113) and the height is derived again.
		contentHeight = (int)(BaseApplication.getInstance().getScreen().getHeight() * 0.87f);
		contentWidth = BitmapUtils.scaleFromBitmap(true, backgroundDrawable.getBitmap(),contentHeight);
		
		if (contentWidth >= BaseApplication.getInstance().getScreen().getWidth()){
			contentWidth = (int)(BaseApplication.getInstance().getScreen().getWidth() * 0.87f);
			contentHeight = BitmapUtils.scaleFromBitmap(false, backgroundDrawable.getBitmap(), contentWidth);
		}
		
		// Setup background
		android.view.WindowManager.LayoutParams window = getWindow().getAttributes();

		// Shrinks the activity window itself to the content size, so the screen appears as a box
		// over whatever lies behind it.
		window.height = contentHeight;
		window.width = contentWidth;

		getWindow().setAttributes(window);

		// The background view is centred and given the same size as the window.
		LayoutParams backgroundParams = (LayoutParams)bonusBackground.getLayoutParams();
		backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundParams.width = contentWidth;
		backgroundParams.height = contentHeight;
		bonusBackground.setBackgroundDrawable(backgroundDrawable);
	}

	private void setupActionButton() {
		actionButton = (EnhancedTextView) findViewById(R.id.ActionBtn);

		// For a content height of 626 the button is 59 px high, its label text 28 px and its
		// bottom margin 55 px.
		buttonHeight = (int) (contentHeight * 0.0955f);
		buttonWidth = (int) (contentWidth * 0.17f);

		LayoutParams buttonParams = (LayoutParams)actionButton.getLayoutParams();
		buttonParams.width = buttonWidth;
		buttonParams.height = buttonHeight;
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.BonusBg);
		buttonParams.bottomMargin = (int) (contentHeight * 0.0882f);
		
		actionButton.label.setText(BaseApplication.getInstance().getUserSession().translate("BUTTON_OK"));
        actionButton.setLabelTextSize((int) (buttonHeight * 0.48f));
		actionButton.label.setTextColor(Color.WHITE);
		actionButton.label.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setBackgroundDrawable(new ButtonDrawable(ButtonState.PRESSED, 45, 46, false));
		// Pressing OK is handled by SessionBonusesBackListener, which receives this screen.
		actionButton.setOnClickListener(new SessionBonusesBackListener(this));
	}

	// Setup bonus labels acording to bonuses
	private void setupBonusLabels() {
		bonus1Text = (TextView) findViewById(R.id.Bonus1);
		bonus2Text = (TextView) findViewById(R.id.Bonus2);
		bonus3Text = (TextView) findViewById(R.id.Bonus3);
		bonus4Text = (TextView) findViewById(R.id.Bonus4);
		totalBonusText = (TextView) findViewById(R.id.TotalBonuses);

		// Make sure all are visible
		bonus1Text.setVisibility(View.VISIBLE);
		bonus2Text.setVisibility(View.VISIBLE);
		bonus3Text.setVisibility(View.VISIBLE);
		bonus4Text.setVisibility(View.VISIBLE);
		totalBonusText.setVisibility(View.VISIBLE);

		bonus1Text.setText("0");
		bonus2Text.setText("0");
		bonus3Text.setText("0");
		bonus4Text.setText("0");
		totalBonusText.setText("0");
		
		// Layout depends on how many values there are, total included: 5 shows four bonus labels,
		// 4 shows three, 3 shows two and 2 shows one, hiding the unused labels. Any other length
		// leaves every label visible at "0" and unstyled.
		switch (bonusAmounts.length) {
			case 5: {
				styleBonusLabel(bonus1Text);
				LayoutParams bonus1Params = (LayoutParams) bonus1Text.getLayoutParams();
				// Left and top margins are offsets from the background's top-left corner, because
				// styleBonusLabel aligns each label to it; with a width of 1000 the first label
				// starts at 59 px and is 157 px wide.
				bonus1Params.width = (int) (contentWidth * 0.1578f);
				bonus1Params.setMargins((int) (contentWidth * 0.0595f), (int) (contentHeight * 0.4196f), 0, 0);

				styleBonusLabel(bonus2Text);
				LayoutParams text2Params = (LayoutParams) bonus2Text.getLayoutParams();
				text2Params.width = (int) (contentWidth * 0.1578f);
				text2Params.setMargins((int) (contentWidth * 0.3011f), (int) (contentHeight * 0.4196f), 0, 0);

				styleBonusLabel(bonus3Text);
				LayoutParams text3Params = (LayoutParams) bonus3Text.getLayoutParams();
				text3Params.width = (int) (contentWidth * 0.1578f);
				text3Params.setMargins((int) (contentWidth * 0.5392f), (int) (contentHeight * 0.4196f), 0, 0);

				styleBonusLabel(bonus4Text);
				LayoutParams text4Params = (LayoutParams) bonus4Text.getLayoutParams();
				text4Params.width = (int) (contentWidth * 0.1578f);
				text4Params.setMargins((int) (contentWidth * 0.7791f), (int) (contentHeight * 0.4196f), 0, 0);

				styleBonusLabel(totalBonusText);
				LayoutParams table = (LayoutParams) totalBonusText.getLayoutParams();
				// The total label is placed in the same spot in every case and wraps its text, so
				// it is left-aligned rather than centred.
				table.width = LayoutParams.WRAP_CONTENT;
				table.setMargins((int) (contentWidth * 0.5859f), (int) (contentHeight * 0.695f), 0, 0);
				totalBonusText.setGravity(Gravity.LEFT);
			}
				break;
			case 4: {
				styleBonusLabel(bonus1Text);
				LayoutParams bonus1Params = (LayoutParams) bonus1Text.getLayoutParams();
				bonus1Params.width = (int) (contentWidth * 0.1932f);
				bonus1Params.setMargins((int) (contentWidth * 0.1018f), (int) (contentHeight * 0.4411f), 0, 0);

				styleBonusLabel(bonus2Text);
				LayoutParams text2Params = (LayoutParams) bonus2Text.getLayoutParams();
				text2Params.width = (int) (contentWidth * 0.1932f);
				text2Params.setMargins((int) (contentWidth * 0.3977f), (int) (contentHeight * 0.4411f), 0, 0);

				styleBonusLabel(bonus3Text);
				LayoutParams text3Params = (LayoutParams) bonus3Text.getLayoutParams();
				text3Params.width = (int) (contentWidth * 0.1932f);
				text3Params.setMargins((int) (contentWidth * 0.6816f), (int) (contentHeight * 0.4411f), 0, 0);

				styleBonusLabel(totalBonusText);
				LayoutParams table = (LayoutParams) totalBonusText.getLayoutParams();
				table.width = LayoutParams.WRAP_CONTENT;
				table.setMargins((int) (contentWidth * 0.5859f), (int) (contentHeight * 0.695f), 0, 0);
				totalBonusText.setGravity(Gravity.LEFT);

				bonus4Text.setVisibility(View.INVISIBLE);
			}
				break;
			case 3: {
				styleBonusLabel(bonus1Text);
				LayoutParams bonus1Params = (LayoutParams) bonus1Text.getLayoutParams();
				bonus1Params.width = (int) (contentWidth * 0.1932f);
				bonus1Params.setMargins((int) (contentWidth * 0.2528f), (int) (contentHeight * 0.4411f), 0, 0);

				styleBonusLabel(bonus2Text);
				LayoutParams text2Params = (LayoutParams) bonus2Text.getLayoutParams();
				text2Params.width = (int) (contentWidth * 0.1932f);
				text2Params.setMargins((int) (contentWidth * 0.5522f), (int) (contentHeight * 0.4411f), 0, 0);

				styleBonusLabel(totalBonusText);
				LayoutParams table = (LayoutParams) totalBonusText.getLayoutParams();
				table.width = LayoutParams.WRAP_CONTENT;
				table.setMargins((int) (contentWidth * 0.5859f), (int) (contentHeight * 0.695f), 0, 0);
				totalBonusText.setGravity(Gravity.LEFT);

				bonus3Text.setVisibility(View.INVISIBLE);
				bonus4Text.setVisibility(View.INVISIBLE);
			}
				break;
			case 2: {
				styleBonusLabel(bonus1Text);
				LayoutParams bonus1Params = (LayoutParams) bonus1Text.getLayoutParams();
				bonus1Params.width = (int) (contentWidth * 0.1932f);
				bonus1Params.setMargins((int) (contentWidth * 0.3977f), (int) (contentHeight * 0.4411f), 0, 0);

				styleBonusLabel(totalBonusText);
				LayoutParams table = (LayoutParams) totalBonusText.getLayoutParams();
				table.width = LayoutParams.WRAP_CONTENT;
				table.setMargins((int) (contentWidth * 0.5859f), (int) (contentHeight * 0.695f), 0, 0);
				totalBonusText.setGravity(Gravity.LEFT);

				bonus2Text.setVisibility(View.INVISIBLE);
				bonus3Text.setVisibility(View.INVISIBLE);
				bonus4Text.setVisibility(View.INVISIBLE);
			}
				break;
			
		}
	}

	private void styleBonusLabel(TextView label) {
		LayoutParams params = (LayoutParams) label.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		// Aligning to the background's left and top edges makes the margins set by the caller
		// offsets inside the background.
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.BonusBg);
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.BonusBg);

		label.setTextColor(Color.YELLOW);
		// The text size is given in raw pixels at 7% of the content height, so it scales with the
		// window rather than with the density setting.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentHeight * 0.07f);
		label.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		label.setGravity(Gravity.CENTER);
	}
	
	private void createInitialDelayTimer() {
		initialDelayTimer = new StageTimer(null);
		initialDelayTimer.setName(initialDelayIdentity);
		// Fires FINISHED once after 750 ms, and is started from getVisibleScreenId.
		initialDelayTimer.schedule(750, 1);
		initialDelayTimer.addListener(UiEventType.FINISHED, this);
	}

	private void createBetweenBonusesTimer() {
		betweenBonusesTimer = new StageTimer(null);
		betweenBonusesTimer.setName(betweenBonusesIdentity);
		// A 500 ms pause, restarted after each count-up before moving to the next value.
		betweenBonusesTimer.schedule(500, 1);
		betweenBonusesTimer.addListener(UiEventType.FINISHED, this);
	}

	private void createBonusAnimTimer() {
		bonusAnimTimer = new StageTimer(null);
		bonusAnimTimer.setName(bonusAnimIdentity);
		// Has no schedule yet; startBonus sets the tick count for each value, and each tick
		// arrives as a SCHEDULE event.
		bonusAnimTimer.addListener(UiEventType.SCHEDULE, this);
		bonusAnimTimer.addListener(UiEventType.FINISHED, this);
	}

	private void stopAllTimers() {
		if (initialDelayTimer != null) {
			// Listeners are cleared before stopping, so any event raised by stopping reaches no
			// handler.
			initialDelayTimer.clearListeners();
			initialDelayTimer.stop();
		}
		if(betweenBonusesTimer != null) {
			betweenBonusesTimer.clearListeners();
			betweenBonusesTimer.stop();
		}
		if(bonusAnimTimer != null) {
			bonusAnimTimer.clearListeners();
			bonusAnimTimer.stop();
		}
	}

	@Override
	public void release() {
		stopAllTimers();
		if (raiseSound != null) {
			// Each resource is freed only when it is still held, so release works at any stage,
			// including after raiseSound has already been disposed at the end of a count-up.
			Profiler.instance.perform(raiseSound, SoundAction.DISPOSE);
			raiseSound = null;
		}
		if (dailyBonusEndSound != null) {
			Profiler.instance.perform(dailyBonusEndSound, SoundAction.DISPOSE);
			dailyBonusEndSound = null;
		}
		if (backgroundDrawable != null && backgroundDrawable.getBitmap() != null) {
			BitmapUtils.recycleBitmap(backgroundDrawable.getBitmap());
			backgroundDrawable = null;
		}
		if (actionButton != null) {
			actionButton.releaseResources();
			actionButton = null;
		}
		if (eventDispatcher != null) {
			eventDispatcher.dispose();
			eventDispatcher = null;
		}
		// Only once this screen's own resources are freed does the base class release its own.
		super.release();
	}

	@Override
	public void onDispatchEvent(DispatchEvent evt) {
		// Event type 5 carries timer events and type 8 carries image load events; any other type
		// is ignored.
		switch (evt.getDispatchMacroType()) {
			case 5 : {
				handleTimerEvent((UiEvent)evt);
				break;
			}
			case 8 : {
				handleSessionCompleteEvent((LoadEvent)evt);
				break;
			}
		}
	}
	
	private void handleSessionCompleteEvent(LoadEvent evt) {
		switch (evt.getLoadEventType()) {
			case COMPLETE_WITH_FAILURE : {
				// A failed load only sets the result code; the layout and animation still run,
				// using the fallback background.
				finishWithResult();
				break;
			}
			default: {
				break;
			}
		}
		// The order matters: sizes from logFragmentStack feed the button and labels, and the
		// timers must exist before getVisibleScreenId restarts the initial delay.
		logFragmentStack();
		setupActionButton();
		createInitialDelayTimer();
		createBetweenBonusesTimer();
		createBonusAnimTimer();
		getVisibleScreenId();
	}
	private void handleTimerEvent(UiEvent event) {
		switch (event.getUiEventType()) {
			case SCHEDULE : {
				if (event.getCurrentTarget().getLabel().equals(bonusAnimIdentity)){
					// Ticks after the value has reached its target change nothing.
					if (animTarget > animElapsed) {
						animElapsed += animStepSize;
						// Clamping stops the last step from overshooting; with target 7 and step 3
						// the values shown are 3, 6 and 7.
						if (animElapsed >= animTarget) {
							animElapsed = animTarget;
						}

						showBonusAmount(bonusIndex, animElapsed);
					}
				}
				break;
			}
			case FINISHED : {
				if (event.getCurrentTarget().getLabel().equals(initialDelayIdentity)) {
					bonusIndex = 0;
					startBonus(bonusIndex);
				} else if (event.getCurrentTarget().getLabel().equals(betweenBonusesIdentity)) {
					// Moves to the next value after the pause; once the total has been counted, no
					// timer is restarted and the animation ends.
					bonusIndex++;
					if (bonusIndex < bonusAmounts.length) {
						startBonus(bonusIndex);
					}
				} else if (event.getCurrentTarget().getLabel().equals(bonusAnimIdentity)) {
					// Sets the exact target, since floor-divided steps can fall short; a target of
					// 100 over 30 steps of 3 reaches only 90 by ticking.
					showBonusAmount(bonusIndex, animTarget);
					// Disposes the raise sound after each value; startBonus recreates it through
					// isFirstFragment.
					Profiler.instance.perform(raiseSound, SoundAction.DISPOSE);
					raiseSound = null;
					betweenBonusesTimer.restart();
				}
				break;
			}
			default: {
			}
		}
	}

	private void showBonusAmount(int index, long value) {
		// The last index of bonusAmounts is the total; with length 3, index 2 goes to the total
		// label instead of the third bonus label.
		boolean isTotal = (index == bonusAmounts.length - 1);
		switch (index) {
			// Index 0 writes the first bonus label without checking isTotal.
			case 0: {
				bonus1Text.setText(String.valueOf(value));
				break;
			}
			case 1: {
				if (isTotal) {
					totalBonusText.setText(String.valueOf(value));
				} else {
					bonus2Text.setText(String.valueOf(value));
				}
				break;
			}
			case 2: {
				if (isTotal) {
					totalBonusText.setText(String.valueOf(value));
				} else {
					bonus3Text.setText(String.valueOf(value));
				}
				break;
			}
			case 3: {
				if (isTotal) {
					totalBonusText.setText(String.valueOf(value));
				} else {
					bonus4Text.setText(String.valueOf(value));
				}
				break;
			}
			// Index 4 exists only when the length is 5, where it is always the total.
			case 4: {
				totalBonusText.setText(String.valueOf(value));
				break;
			}
		}
	}

	// Counts the amount up in at most maxSteps ticks of 50 ms
	private void startBonus(int index) {
		animElapsed = 0;
		animTarget = bonusAmounts[index];
		// The step count starts as the target itself, so one unit per tick, limited to between 1
		// and maxSteps; a target of 7 gives 7 steps of 1, while 0 gives 1 step of 0.
		animSteps = (int) ((animTarget - animElapsed) / 1);
		if (animSteps == 0) {
			animSteps = 1;
		}
		if (animSteps > maxSteps) {
			animSteps = maxSteps;
		}
		// Integer division: a target of 100 over 30 steps gives a step of 3; the FINISHED handler
		// then shows the remainder.
		animStepSize = (int) ((animTarget - animElapsed) / animSteps);
		if ((animSteps * animStepSize) > (animTarget - animElapsed)) {
			animSteps++;
		}
		// Each new schedule replaces the tick count of the previous value before the timer is
		// restarted.
		bonusAnimTimer.schedule(50, animSteps);
		bonusAnimTimer.restart();
		// The clip disposed after the previous value must exist again before it is played.
		isFirstFragment();
		if (SoundManager.INSTANCE.isSoundEnabled()) {
			Profiler.instance.play(raiseSound);
		}
	}
	
	@Override
	public boolean isPaused() {
		// Reports a paused state unconditionally.
		return true;
	}

	@Override
	public void onBackPressed() {
		AnalyticsReporter.reportScreen("BONUS_SCREEN");
		// Sets result code 42, turns off restore-on-pause and closes; a missing config also leaves
		// the screen through this path.
		finishWithResult();
		setRestoreOnPause(false);
		finish();
	}
	
	@Override
	public void showBlockErrorPopup() {
		finishWithResult();    
		finish();
	}
	
	private void finishWithResult() {
		// Called on back, on a blocking error and on a failed image load.
		setResult(42);
	}

	@Override
	protected boolean shouldDisposeOnExit() {
		// Returns false for every exit.
		return false;
	}
}
