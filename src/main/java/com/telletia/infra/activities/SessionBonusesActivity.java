/*
 * Shows a dialog that counts each session bonus up from zero and then the total. initActivity2
 * reads BonusData and starts a StageManager that loads the background bitmap. The COMPLETE stage
 * event sizes the window, places the OK button, creates three GameTimers, copies the amounts and
 * starts the initial delay. Timer events then chain: the initial delay starts bonus 0, each
 * animation tick adds stepSize to the shown value, its FINISHED event snaps to the exact amount
 * and starts the between-bonus delay, which advances the index until the total is shown. Back,
 * blocking errors and a failed load all set the same result code.
 */
package com.telletia.infra.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.activities.base.AppGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EnhancedTextView;

import alnovio.BitmapLoader;
import alnovio.BitmapUtils;
import alnovio.BonusData;
import alnovio.DrawableState;
import alnovio.EventType;
import alnovio.GameEvent;
import alnovio.GameEventListener;
import alnovio.GameTimer;
import alnovio.Layouts;
import alnovio.OkButtonClickListener;
import alnovio.Sound;
import alnovio.SoundAction;
import alnovio.SoundManager;
import alnovio.SoundType;
import alnovio.Sounds;
import alnovio.Stage;
import alnovio.StageEvent;
import alnovio.StageManager;
import alnovio.StageStatus;
import alnovio.StateDrawable;
import alnovio.SaveMode;
import alnovio.TimerEvent;
import alnovio.ViewIds;

/**
 * This activity shows the session bonuses the player got, counting each one
 * up, and their total.
 */
public class SessionBonusesActivity extends AppGenActivity implements GameEventListener {

	// the graphical components of the activity
	private ImageView backgroundView;
	private EnhancedTextView okButton;

	private BitmapDrawable backgroundDrawable;

	/**
	 * Slots for up to four bonuses plus the total; which ones are used and where they sit depends
	 * on the length of bonusAmounts, see setupValueViews.
	 */
	private TextView firstValue;
	private TextView secondValue;
	private TextView thirdValue;
	private TextView fourthValue;
	private TextView totalValue;

	// measured sizes
	private int dialogHeight;
	/**
	 * Dialog and button sizes in pixels, set by layoutDialog and setupOkButton; button and
	 * value-view positions are fractions of the dialog size, so layoutDialog must run first.
	 */
	private int dialogWidth;
	private int buttonWidth;
	private int buttonHeight;

	// timers
	private GameTimer initialDelayTimer;
	private GameTimer bonusDelayTimer;
	private GameTimer bonusAnimTimer;

	/**
	 * The bonuses followed by the total in the last slot; currentBonusIndex walks it from 0 during
	 * the animation.
	 */
	private long[] bonusAmounts;
	private int currentBonusIndex;

	/**
	 * Value shown for the current index while it counts up, and the amount it stops at.
	 */
	private long currentAmount;
	private long targetAmount;

	/**
	 * Number of ticks for the current count and the amount added per tick, both set by
	 * startBonusAnimation.
	 */
	private int stepCount;
	private int stepSize;

	/**
	 * All three timers report to this activity; onTimerEvent tells them apart only by these
	 * identity strings.
	 */
	private final String initialDelayIdentity = "INITIAL_DELAY_IDENTITY";
	private final String bonusDelayIdentity = "DELAY_BETWEEN_BONUSES_IDENTITY";
	private final String bonusAnimIdentity = "BONUS_ANIM_TIMER_IDENTITY";

	/**
	 * maxSteps caps each count at 30 ticks; unitStep is the smallest increment, giving one tick
	 * per unit for small amounts.
	 */
	private final int maxSteps = 30;
	private final int unitStep = 1;

	/**
	 * Created lazily by the ensure methods; bonusSound is disposed and set back to null after each
	 * bonus, so it is reloaded for every bonus.
	 */
	private Sound bonusSound = null;
	private Sound countSound = null;

	private BonusData bonusData;
	/**
	 * Loads the background; layoutDialog later queries it for the loaded bitmap.
	 */
	private StageManager sequence;

	@Override
	protected void initViews() {
		setContentView(Layouts.sessionBonuses);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the flow manager on every resume, not only on first start.
		BaseApplication.getInstance().getFlowManager().setCurrentActivity(this);

	}

	@Override
	public void onResumeTasks() {
		super.onResumeTasks();
		// The count sound is null before initActivity2 and after dispose2, so it is stopped only
		// when it exists.
		if (countSound != null) {
			stopCountSound();
		}
	}

	private void ensureCountSound() {
		if (countSound == null) {
			countSound = new Sound(Sounds.count, SoundType.SOUND_EFFECT);
			SoundManager.instance.load(countSound);
		}
	}

	private void ensureBonusSound() {
		if (bonusSound == null) {
			bonusSound = new Sound(Sounds.bonus, SoundType.SOUND_EFFECT);
			SoundManager.instance.load(bonusSound);
		}
	}

	@Override
	protected void initActivity2() {
		super.initActivity2();

		// Sanity
		bonusData = BaseApplication.getInstance().getDataManager().getBonusData();
		// Without data nothing is loaded; the error is shown and onBackPressed sets the result
		// code and leaves.
		if (bonusData == null) {
			BaseApplication.getInstance().getFlowManager().showError(
					"BonusData cannot be null at this point!");
			onBackPressed();
		} else {

			ensureBonusSound();
			ensureCountSound();
			// initialize stage manager
			sequence = new StageManager();
			// Both outcomes are needed: COMPLETE builds the dialog, COMPLETE_WITH_FAILURE only
			// sets the result code.
			sequence.addStageListener(StageStatus.COMPLETE, this);
			sequence.addStageListener(StageStatus.COMPLETE_WITH_FAILURE, this);

			// The load stage - loads the background image
			Stage myBackground = new Stage(bonusData.backgroundUrl,
					this, SaveMode.SAVE_TO_DB,
					BitmapLoader.class);

			// Start sequence
			sequence.start(null, -1, new Stage[] {
					myBackground});

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touches outside the background image are consumed here
		ImageView backgroundImage = (ImageView) findViewById(ViewIds.bonusBackground);
		// Coordinates are compared with the background's left, top, right (left plus width) and
		// bottom (top plus height); points outside are swallowed by returning true, points inside
		// go to the default handling.
		if (event.getX() < backgroundImage.getLeft()
				|| event.getY() < backgroundImage.getTop()
				|| event.getX() > backgroundImage.getLeft()
						+ backgroundImage.getWidth()
				|| event.getY() > backgroundImage.getHeight()
						+ backgroundImage.getTop())
			return true;

		return super.onTouchEvent(event);
	}

	private void buildBonusAmounts() {

		// add one place for the total number
		bonusAmounts = new long[bonusData.bonuses.length + 1];

		// Copies each bonus in order; e.g. bonuses {100, 250} with total 350 give {100, 250, 350},
		// length 3.
		for (int i = 0; i < bonusData.bonuses.length; i++) {
			bonusAmounts[i] = bonusData.bonuses[i];
		}

		bonusAmounts[bonusAmounts.length - 1] = bonusData.total;

		// Views are laid out only now, since the layout switch depends on the array length.
		setupValueViews();

		// The counting starts only when this delay finishes, so the timers must already exist
		// here.
		initialDelayTimer.start();

	}

	private void stopCountSound() {
		SoundManager.instance.setPlaying(countSound, false);
		SoundManager.instance.apply(countSound);
	}

	private void layoutDialog() {

		backgroundView = (ImageView) findViewById(ViewIds.bonusBackground);

		// The stage is looked up by the same URL it was created with, and its result value is
		// taken as the loaded Bitmap.
		Stage bgAsset = sequence
				.getStage(bonusData.backgroundUrl);
		backgroundDrawable = new BitmapDrawable(
				(Bitmap) bgAsset.result.value);

		// Height first: 87% of the screen height, e.g. 800 px gives 696; BitmapUtils.scaleSide
		// then gives the width from the bitmap for that height.
		dialogHeight = (int) (BaseApplication.getInstance().getScreen().getHeight() * 0.87f);

		dialogWidth = BitmapUtils.scaleSide(
				true, backgroundDrawable.getBitmap(), dialogHeight);

		// If that width does not fit the screen, 87% of the screen width is used instead and the
		// height is derived from it.
		if (dialogWidth >= BaseApplication.getInstance().getScreen().getWidth()) {

			dialogWidth = (int) (BaseApplication.getInstance().getScreen().getWidth() * 0.87f);
			dialogHeight = BitmapUtils.scaleSide(
					false, backgroundDrawable.getBitmap(), dialogWidth);
		}

		// The activity window itself is resized to the dialog size.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = dialogHeight;
		params.width = dialogWidth;
		getWindow().setAttributes(
				(android.view.WindowManager.LayoutParams) params);

		RelativeLayout.LayoutParams backgroundImageLayoutParams = (RelativeLayout.LayoutParams) backgroundView
				.getLayoutParams();

		// The background is centered and sized exactly to the window.
		backgroundImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundImageLayoutParams.width = dialogWidth;
		backgroundImageLayoutParams.height = dialogHeight;

		backgroundView.setBackgroundDrawable(backgroundDrawable);
	}

	private void setupOkButton() {
		okButton = (EnhancedTextView) findViewById(ViewIds.okButton);

		// Button size and bottom margin are fixed fractions of the dialog; e.g. a dialog 1000 wide
		// and 696 high gives a button 170 wide and 66 high.
		buttonHeight = (int) (dialogHeight * 0.0955f);
		buttonWidth = (int) (dialogWidth * 0.17f);

		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) okButton
				.getLayoutParams();
		buttonParams.width = buttonWidth;
		buttonParams.height = buttonHeight;

		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Anchored to the background's bottom edge and lifted by 8.82% of the dialog height.
		buttonParams
				.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.bonusBackground);
		buttonParams.bottomMargin = (int) (dialogHeight * 0.0882f);

		okButton.label.setText(BaseApplication
				.getApp().getDataManager()
				.getText("BUTTON_OK"));
		// Label text is 48% of the button height.
		okButton.setLabelSize((int) (buttonHeight * 0.48f));
		okButton.label.setTextColor(android.graphics.Color.WHITE);
		okButton.label
				.setPaintFlags(android.graphics.Paint.ANTI_ALIAS_FLAG
						| android.graphics.Paint.DITHER_FLAG
						| android.graphics.Paint.FAKE_BOLD_TEXT_FLAG);
		okButton.setGravity(Gravity.CENTER);

		okButton.setBackgroundDrawable(new StateDrawable(
				DrawableState.PRESSED, 104, 105,
				false));

		okButton.setOnClickListener(new OkButtonClickListener(this));

	}

	private void setupValueViews() {

		firstValue = (TextView) findViewById(ViewIds.firstBonusValue);
		secondValue = (TextView) findViewById(ViewIds.secondBonusValue);
		thirdValue = (TextView) findViewById(ViewIds.thirdBonusValue);
		fourthValue = (TextView) findViewById(ViewIds.fourthBonusValue);
		totalValue = (TextView) findViewById(ViewIds.totalBonusValue);

		// All five views start visible at 0; the cases below hide the unused slots.
		firstValue.setVisibility(View.VISIBLE);
		secondValue.setVisibility(View.VISIBLE);
		thirdValue.setVisibility(View.VISIBLE);
		fourthValue.setVisibility(View.VISIBLE);
		totalValue.setVisibility(View.VISIBLE);

		firstValue.setText("0");
		secondValue.setText("0");
		thirdValue.setText("0");
		fourthValue.setText("0");
		totalValue.setText("0");

		// this is the part that uses the data to set the proper values + the
		// proper
		// layout according to it..
		// we use a switch statement to pin point exactly where in the screen
		// our
		// views need to be for every possible combination of data

		switch (bonusAmounts.length) {
			// Length 2 means one bonus plus the total. Each case places the used views by left and
			// top margins as fractions of the dialog, measured from the background's top-left
			// corner. Lengths outside 2 to 5 leave all five views unpositioned, visible and at 0.
			case 2: {

				styleValueView(firstValue);
				RelativeLayout.LayoutParams firstValueViewParams = (RelativeLayout.LayoutParams) firstValue
						.getLayoutParams();
				firstValueViewParams.width = (int) (dialogWidth * 0.1932f);
				firstValueViewParams.setMargins(
						(int) (dialogWidth * 0.3977f),
						(int) (dialogHeight * 0.4411f), 0, 0);

				styleValueView(totalValue);
				RelativeLayout.LayoutParams totalViewParams = (RelativeLayout.LayoutParams) totalValue
						.getLayoutParams();
				totalViewParams.width = LayoutParams.WRAP_CONTENT;
				totalViewParams.setMargins(
						(int) (dialogWidth * 0.5859f),
						(int) (dialogHeight * 0.6950f), 0, 0);
				totalValue
						.setGravity(Gravity.LEFT);

				secondValue.setVisibility(View.INVISIBLE);
				thirdValue.setVisibility(View.INVISIBLE);
				fourthValue.setVisibility(View.INVISIBLE);

				break;
			}
			// Two bonuses: both slots sit on the same row as the single-bonus slot, to its left
			// and right.
			case 3: {

				styleValueView(firstValue);
				RelativeLayout.LayoutParams firstValueViewParams = (RelativeLayout.LayoutParams) firstValue
						.getLayoutParams();
				firstValueViewParams.width = (int) (dialogWidth * 0.1932f);
				firstValueViewParams.setMargins(
						(int) (dialogWidth * 0.2528f),
						(int) (dialogHeight * 0.4411f), 0, 0);

				styleValueView(secondValue);
				RelativeLayout.LayoutParams secondViewParams = (RelativeLayout.LayoutParams) secondValue
						.getLayoutParams();
				secondViewParams.width = (int) (dialogWidth * 0.1932f);
				secondViewParams.setMargins(
						(int) (dialogWidth * 0.5522f),
						(int) (dialogHeight * 0.4411f), 0, 0);

				styleValueView(totalValue);
				RelativeLayout.LayoutParams totalViewParams = (RelativeLayout.LayoutParams) totalValue
						.getLayoutParams();
				totalViewParams.width = LayoutParams.WRAP_CONTENT;
				totalViewParams.setMargins(
						(int) (dialogWidth * 0.5859f),
						(int) (dialogHeight * 0.6950f), 0, 0);
				totalValue
						.setGravity(Gravity.LEFT);

				thirdValue.setVisibility(View.INVISIBLE);
				fourthValue.setVisibility(View.INVISIBLE);

				break;
			}
			case 4: {

				styleValueView(firstValue);
				RelativeLayout.LayoutParams firstValueViewParams = (RelativeLayout.LayoutParams) firstValue
						.getLayoutParams();
				firstValueViewParams.width = (int) (dialogWidth * 0.1932f);
				firstValueViewParams.setMargins(
						(int) (dialogWidth * 0.1018f),
						(int) (dialogHeight * 0.4411f), 0, 0);

				styleValueView(secondValue);
				RelativeLayout.LayoutParams secondViewParams = (RelativeLayout.LayoutParams) secondValue
						.getLayoutParams();
				secondViewParams.width = (int) (dialogWidth * 0.1932f);
				secondViewParams.setMargins(
						(int) (dialogWidth * 0.3977f),
						(int) (dialogHeight * 0.4411f), 0, 0);

				styleValueView(thirdValue);
				RelativeLayout.LayoutParams thirdViewParams = (RelativeLayout.LayoutParams) thirdValue
						.getLayoutParams();
				thirdViewParams.width = (int) (dialogWidth * 0.1932f);
				thirdViewParams.setMargins(
						(int) (dialogWidth * 0.6816f),
						(int) (dialogHeight * 0.4411f), 0, 0);

				styleValueView(totalValue);
				RelativeLayout.LayoutParams totalViewParams = (RelativeLayout.LayoutParams) totalValue
						.getLayoutParams();
				totalViewParams.width = LayoutParams.WRAP_CONTENT;
				totalViewParams.setMargins(
						(int) (dialogWidth * 0.5859f),
						(int) (dialogHeight * 0.6950f), 0, 0);
				totalValue
						.setGravity(Gravity.LEFT);

				fourthValue.setVisibility(View.INVISIBLE);

				break;
			}
			// Four bonuses use narrower slots at 15.78% of the width on a slightly higher row; the
			// total keeps the same position in every case.
			case 5: {

				styleValueView(firstValue);
				RelativeLayout.LayoutParams firstValueViewParams = (RelativeLayout.LayoutParams) firstValue
						.getLayoutParams();
				firstValueViewParams.width = (int) (dialogWidth * 0.1578f);
				firstValueViewParams.setMargins(
						(int) (dialogWidth * 0.0595f),
						(int) (dialogHeight * 0.4196f), 0, 0);

				styleValueView(secondValue);
				RelativeLayout.LayoutParams secondViewParams = (RelativeLayout.LayoutParams) secondValue
						.getLayoutParams();
				secondViewParams.width = (int) (dialogWidth * 0.1578f);
				secondViewParams.setMargins(
						(int) (dialogWidth * 0.3011f),
						(int) (dialogHeight * 0.4196f), 0, 0);

				styleValueView(thirdValue);
				RelativeLayout.LayoutParams thirdViewParams = (RelativeLayout.LayoutParams) thirdValue
						.getLayoutParams();
				thirdViewParams.width = (int) (dialogWidth * 0.1578f);
				thirdViewParams.setMargins(
						(int) (dialogWidth * 0.5392f),
						(int) (dialogHeight * 0.4196f), 0, 0);

				styleValueView(fourthValue);
				RelativeLayout.LayoutParams fourthViewParams = (RelativeLayout.LayoutParams) fourthValue
						.getLayoutParams();
				fourthViewParams.width = (int) (dialogWidth * 0.1578f);
				fourthViewParams.setMargins(
						(int) (dialogWidth * 0.7791f),
						(int) (dialogHeight * 0.4196f), 0, 0);

				styleValueView(totalValue);
				RelativeLayout.LayoutParams totalViewParams = (RelativeLayout.LayoutParams) totalValue
						.getLayoutParams();
				totalViewParams.width = LayoutParams.WRAP_CONTENT;
				totalViewParams.setMargins(
						(int) (dialogWidth * 0.5859f),
						(int) (dialogHeight * 0.6950f), 0, 0);
				totalValue
						.setGravity(Gravity.LEFT);

				break;
			}
		}

	}

	/**
	 * Aligns the view's top-left with the background so the caller's margins act as offsets inside
	 * the dialog; text size is 7% of the dialog height in pixels, e.g. 696 gives about 48.7 px.
	 */
	private void styleValueView(TextView v) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;

		params.addRule(RelativeLayout.ALIGN_LEFT,
				ViewIds.bonusBackground);

		params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.bonusBackground);
		v.setTextColor(android.graphics.Color.YELLOW);
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight * 0.0700f);
		v.setPaintFlags(android.graphics.Paint.ANTI_ALIAS_FLAG
				| android.graphics.Paint.DITHER_FLAG
				| android.graphics.Paint.FAKE_BOLD_TEXT_FLAG);
		v.setGravity(Gravity.CENTER);
	}

	/**
	 * Scheduled with 750 and a count of 1; only FINISHED is listened to, and it starts the first
	 * bonus count.
	 */
	private void createInitialDelayTimer() {
		initialDelayTimer = new GameTimer(null);
		initialDelayTimer.setIdentity(initialDelayIdentity);
		initialDelayTimer.setSchedule(750, 1);
		initialDelayTimer.addTimerListener(EventType.FINISHED, this);

	}

	/**
	 * Scheduled with 500 and a count of 1; its FINISHED moves the count to the next index.
	 */
	private void createBonusDelayTimer() {
		bonusDelayTimer = new GameTimer(null);
		bonusDelayTimer.setIdentity(bonusDelayIdentity);
		bonusDelayTimer.setSchedule(500, 1);
		bonusDelayTimer.addTimerListener(EventType.FINISHED, this);

	}

	/**
	 * No schedule is set here, since startBonusAnimation sets one per bonus; SCHEDULE drives the
	 * per-tick increments and FINISHED ends each bonus.
	 */
	private void createBonusAnimTimer() {
		bonusAnimTimer = new GameTimer(null);
		bonusAnimTimer.setIdentity(bonusAnimIdentity);
		bonusAnimTimer.addTimerListener(EventType.SCHEDULE, this);
		bonusAnimTimer.addTimerListener(EventType.FINISHED, this);

	}

	/**
	 * Static entry point for cancelling this activity's timers from another class.
	 */
	public static void cancelTimersOf(SessionBonusesActivity activity) {
		activity.cancelTimers();
	}

	/**
	 * Timers are null until the background stage completes, so each one is checked.
	 */
	private void cancelTimers() {
		if (initialDelayTimer != null) {
			initialDelayTimer.removeListeners();
			initialDelayTimer.stop();
		}
		if (bonusDelayTimer != null) {
			bonusDelayTimer.removeListeners();
			bonusDelayTimer.stop();
		}
		if (bonusAnimTimer != null) {
			bonusAnimTimer.removeListeners();
			bonusAnimTimer.stop();
		}

	}

	@Override
	public void dispose2() {
		// Timers are cancelled before the sounds, bitmap and button are released.
		cancelTimers();

		if (bonusSound != null) {
			SoundManager.instance.perform(bonusSound, SoundAction.DISPOSE);
			bonusSound = null;
		}

		if (countSound != null) {
			SoundManager.instance.perform(countSound, SoundAction.DISPOSE);
			countSound = null;
		}

		// The bitmap is recycled only if the load finished and a drawable was built.
		if (backgroundDrawable != null && backgroundDrawable.getBitmap() != null) {
			BitmapUtils.recycle(
					backgroundDrawable.getBitmap());
			backgroundDrawable = null;
		}

		if (okButton != null) {
			okButton.dispose();
			okButton = null;
		}
		super.dispose2();
	}

	@Override
	public void onEvent(GameEvent event) {
		// Id 14 is cast to TimerEvent and id 17 to StageEvent; other ids are ignored.
		switch (event.getEventId()) {
			case 14: {
				// timer event
				onTimerEvent((TimerEvent) event);
				break;
			}
			case 17: {
				// stage event
				onStageChanged((StageEvent) event);
				break;
			}
			default: {
				break;
			}
		}

	}

	private void onStageChanged(StageEvent event) {
		switch (event.getStatus()) {
			// Order matters: layoutDialog sets the dialog size that the button and value views
			// read, and the timers must exist before buildBonusAmounts starts the initial delay.
			case COMPLETE: {
				layoutDialog();
				setupOkButton();
				createInitialDelayTimer();
				createBonusDelayTimer();
				createBonusAnimTimer();
				buildBonusAmounts();
				break;
			}
			// A failed load only sets the result code; the activity is not finished here.
			case COMPLETE_WITH_FAILURE: {
				setResultCode();
				break;
			}
			default: {
				// ignore other actions...
				break;
			}
		}

	}

	private void onTimerEvent(TimerEvent event) {
		switch (event.getType()) {
			case SCHEDULE: {
				// Ticks from the other timers are ignored. Each tick adds stepSize and clamps at
				// the target; e.g. target 95 gives 30 ticks of 3, reaching 90, and the remaining 5
				// are shown by the FINISHED branch.
				if (event.getTimer().getIdentity().equals(bonusAnimIdentity)) {
					// For a target of 0 the step is 0, and this check leaves the value untouched.
					if (targetAmount > currentAmount) {
						currentAmount += stepSize;

						if (currentAmount >= targetAmount) {
							// finito
							currentAmount = targetAmount;
						}

						showBonusValue(currentBonusIndex, currentAmount);
					}
				}
				break;
			}
			case FINISHED: {
				if (event.getTimer().getIdentity().equals(initialDelayIdentity)) {
					currentBonusIndex = 0;

					startBonusAnimation(currentBonusIndex);

				} else if (event.getTimer().getIdentity().equals(bonusDelayIdentity)) {
					// Past the last index, which holds the total, nothing is started and the
					// sequence ends.
					currentBonusIndex++;

					if (currentBonusIndex < bonusAmounts.length) {
						startBonusAnimation(currentBonusIndex);
					}

				} else if (event.getTimer().getIdentity().equals(bonusAnimIdentity)) {
					// Shows the exact amount, since the integer step can leave the count short of
					// the target.
					showBonusValue(currentBonusIndex, targetAmount);
					// stop the bonus sound
					SoundManager.instance.perform(bonusSound, SoundAction.DISPOSE);
					bonusSound = null;

					bonusDelayTimer.start();
				}

				break;
			}
			default: {
				break;
			}
		}

	}

	private void showBonusValue(int bonusIndex, long value) {

		// The last index always goes to totalValue; e.g. with length 3, index 0 is first, 1 is
		// second and 2 is the total. Index 4 exists only with length 5, where it is the total.
		boolean isTotal = bonusIndex == bonusAmounts.length - 1;

		switch (bonusIndex) {
			case 0: {
				firstValue.setText(String.valueOf(value));
				break;
			}
			case 1: {
				if (isTotal)
					totalValue.setText(String.valueOf(value));
				else
					secondValue.setText(String.valueOf(value));
				break;
			}
			case 2: {
				if (isTotal)
					totalValue.setText(String.valueOf(value));
				else
					thirdValue.setText(String.valueOf(value));
				break;
			}

			case 3: {
				if (isTotal)
					totalValue.setText(String.valueOf(value));
				else
					fourthValue.setText(String.valueOf(value));
				break;
			}
			case 4: {// only in case of 5
						// total always
				totalValue.setText(String.valueOf(value));
				break;
			}
		}

	}

	private void startBonusAnimation(int bonusId) {

		// Each bonus counts from 0. There is one tick per unit for small values, capped at 30;
		// e.g. 20 gives 20 ticks of 1, 95 gives 30 ticks of 3, and 0 gives 1 tick of 0, so the
		// timer still finishes.
		currentAmount = 0;
		targetAmount = bonusAmounts[bonusId];

		stepCount = (int) ((targetAmount - currentAmount) / unitStep);

		if (stepCount == 0)
			stepCount = 1;

		if (stepCount > maxSteps)
			stepCount = maxSteps;

		stepSize = (int) ((targetAmount - currentAmount) / stepCount);

		if (stepCount * stepSize > targetAmount - currentAmount) {
			stepCount++;
		}

		// 50 is the interval used for every tick, with stepCount ticks per bonus.
		bonusAnimTimer.setSchedule(50L, stepCount);
		bonusAnimTimer.start();

		// sound stuff - start playing the bonus sound
		ensureBonusSound();
		// The sound is loaded for every bonus but only started when isReady() is true.
		if (isReady()) {
			SoundManager.instance.setPlaying(bonusSound,
					true);
			SoundManager.instance.apply(bonusSound);
		}

	}

	@Override
	protected boolean isDisposable() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// The result code is set before leaving, the same as in showBlockErrorPopup and on a
		// failed load.
		setResultCode();
		super.onBackPressed();
	}

	@Override
	public void showBlockErrorPopup() {
		setResultCode();
		finish();
	}

	private void setResultCode() {
		setResult(42);

	}

}
