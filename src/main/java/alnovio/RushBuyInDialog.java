/*
 * Shows a table's buy-in popup and sizes every view as a fraction of the screen. The player picks
 * an amount on a 0–100 slider, which SeekBarListener maps onto the table's min–max range in
 * sliderStep increments, and BuyInClickListener sends it. loadData looks up the views in the
 * layout set by initViews, then sizes them and attaches the slider listener; onStart relies on
 * those views. The helper listener and timer classes share state through package-private fields
 * such as selectedAmount, autoBuyIn and buyInButton. Buy-in, close and back all end in dismiss,
 * which restarts LoginAction and cancels any countdown.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

import java.util.concurrent.TimeUnit;

public class RushBuyInDialog
  extends BaseImmersiveDialog
{
  /**
   * Set by startCountdown and cleared by cancelTimer; resetAutoBuyIn treats null as meaning there
   * is no countdown to stop.
   */
  private CountDownTimer autoBuyInTimer;
  private RelativeLayout popupLayout;
  private TextView titleView;
  private LinearLayout tableNameLayout;
  private TextView tableNameValue;
  private TextView tableNameHeader;
  private LinearLayout blindsLayout;
  private TextView blindsValue;
  private TextView blindsHeader;
  private LinearLayout balanceLayout;
  private TextView balanceValue;
  private TextView balanceHeader;
  private RelativeLayout valuesLayout;
  private TextView minSliderValue;
  private TextView maxSliderValue;
  /**
   * Package-private, like buyInButton and autoBuyInCheckBox, so SeekBarListener,
   * BuyInCountdownTimer and AutoBuyInToggleListener can update these views directly.
   */
  TextView seekBarValue;
  private SeekBar seekBar;
  Button buyInButton;
  private ImageButton closeButton;
  private RelativeLayout autoBuyInLayout;
  Button autoBuyInCheckBox;
  private TextView autoBuyInText;
  /**
   * Both stay null until loadCheckboxDrawables runs inside applySizes; layoutAutoBuyIn and
   * AutoBuyInToggleListener switch the checkbox between them.
   */
  BitmapDrawable checkboxPressedDrawable = null;
  BitmapDrawable checkboxDefaultDrawable = null;
  BaseActivity activity;
  GameTable categoryRushData;
  /**
   * Starts from the table's default state, is flipped by AutoBuyInToggleListener, and is sent only
   * with a RUSH find-a-seat request.
   */
  boolean autoBuyIn;
  GameAssetLoader localizer;
  /**
   * Set in onStart from roundBuyIn, which never returns less than 1, so SeekBarListener can divide
   * by it when rounding an amount down.
   */
  int sliderStep;
  /**
   * Holds the amount a buy-in sends: buyInInitialValue after onStart, then whatever the slider
   * last produced.
   */
  long selectedAmount;
  /**
   * Read only by confirmBuyIn, and only on RUSH tables.
   */
  boolean isFastFold;

  public RushBuyInDialog(BaseActivity activity, GameTable categoryRushData, boolean isFastFold, BitmapDrawable background)
  {
    // When a background bitmap is given, the dialog uses a full-screen, no-title theme and paints
    // the bitmap as the window background; without one it uses CustomDialog.
    super(activity, background != null ? android.R.style.Theme_NoTitleBar_Fullscreen : R.style.CustomDialog);
    this.activity = activity;
    this.categoryRushData = categoryRushData;
    this.autoBuyIn = categoryRushData.autoBuyInDefaultState;
    this.localizer = TelletiaPokerApplication.applyScreenSize().initPopups();
    this.isFastFold = isFastFold;
    if (background != null)
      getWindow().setBackgroundDrawable(background);
    // Without this flag the window would not receive ACTION_OUTSIDE events for taps beyond its
    // bounds.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

    StageManager.INSTANCE.getLobby().playSound(R.raw.buy_in_window);
  }

  @Override
  public GameMessage createContentView()
  {
    // The content comes from setContentView in initViews rather than from this method.
    return null;
  }

  // Touches outside the dialog (ACTION_OUTSIDE) are consumed
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean bool = true;
    switch (event.getAction())
    {
    // Every action except ACTION_OUTSIDE gets the superclass result; the empty case below adds
    // nothing, so for ACTION_OUTSIDE bool keeps its true value.
    default:
      bool = super.onTouchEvent(event);
    case MotionEvent.ACTION_OUTSIDE:
    }
    return bool;
  }

  @Override
  protected void onStart()
  {
    // With no table data the views stay unfilled and super.onStart is never called.
    if (this.categoryRushData != null)
    {
      switch (this.categoryRushData.gamePase)
      {
      case NORMAL:
      case DEFAULT:
        AnalyticsReporter.reportScreen("Buy In Screen");
        break;
      case RUSH:
        AnalyticsReporter.reportScreen("Fast Fold Buy In Screen");
        break;
      default:
        break;
      }
      this.selectedAmount = this.categoryRushData.buyInInitialValue;
      // The range is cast to int before rounding. Example: min 1,000 and max 50,000 give 49,000,
      // so the step is 100.
      this.sliderStep = roundBuyIn((int)(this.categoryRushData.buyInMax - this.categoryRushData.buyInMin));
      this.minSliderValue.setText(NumberUtils.formatCompactCount(this.categoryRushData.buyInMin));
      this.maxSliderValue.setText(NumberUtils.formatCompactCount(this.categoryRushData.buyInMax));
      // Only the label shows the initial value here; the slider position for it is set earlier, in
      // layoutSeekBar.
      this.seekBarValue.setText("$" + NumberUtils.formatWithCommas(this.categoryRushData.buyInInitialValue));
      super.onStart();
    }
    else
    {
      Logger.log(this, new Object[] { "categoryRushDataObject is NULL" });
    }
  }

  @Override
  protected void loadData()
  {
    // findViews must come first, because applySizes and setupSeekBarListener both use the views it
    // stores.
    findViews();
    applySizes();
    setupSeekBarListener();
  }

  private void layoutPopup(int width, int height)
  {
    Bitmap background = TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(67, false);
    getCachedBitmap("AssetsResources.bg_popup", background);
    this.popupLayout.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), background));
    ViewGroup.LayoutParams layoutParams = this.popupLayout.getLayoutParams();
    // The values are written into the existing params object without a later setLayoutParams call.
    layoutParams.width = width;
    layoutParams.height = height;
  }

  private void loadCheckboxDrawables()
  {
    // Must run before layoutAutoBuyIn, which applies one of these drawables; applySizes calls them
    // in that order.
    Bitmap bitmap = TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(71, false);
    this.checkboxPressedDrawable = new BitmapDrawable(this.activity.getResources(), bitmap);
    getCachedBitmap("AssetsResources.checkbox_pressed", bitmap);
    bitmap = TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(70, false);
    this.checkboxDefaultDrawable = new BitmapDrawable(this.activity.getResources(), bitmap);
    getCachedBitmap("AssetsResources.checkbox_default", bitmap);
  }

  private void setupSeekBarListener()
  {
    this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
  }

  private void findViews()
  {
    this.popupLayout = ((RelativeLayout)findViewById(R.id.buyInPopupLayout));
    this.titleView = ((TextView)findViewById(R.id.buyPopupTitle));
    this.tableNameLayout = ((LinearLayout)findViewById(R.id.buyPopupTableNameLayout));
    this.tableNameHeader = ((TextView)findViewById(R.id.buyPopupTableNameHeader));
    this.tableNameValue = ((TextView)findViewById(R.id.buyPopupTableName));
    this.blindsLayout = ((LinearLayout)findViewById(R.id.buyPopupBlindsLayout));
    this.blindsHeader = ((TextView)findViewById(R.id.buyPopupBlindsHeader));
    this.blindsValue = ((TextView)findViewById(R.id.buyPopupBlindsValue));
    this.balanceLayout = ((LinearLayout)findViewById(R.id.buyPopupBalanceLayout));
    this.balanceHeader = ((TextView)findViewById(R.id.buyPopupBalanceHeader));
    this.balanceValue = ((TextView)findViewById(R.id.buyPopupBalanceValue));
    this.valuesLayout = ((RelativeLayout)findViewById(R.id.buyPopupValuesLayout));
    this.minSliderValue = ((TextView)findViewById(R.id.buyPopupMinSliderValue));
    this.maxSliderValue = ((TextView)findViewById(R.id.buyPopupMaxSliderValue));
    this.seekBarValue = ((TextView)findViewById(R.id.buyPopupSeekBarValue));
    this.seekBar = ((SeekBar)findViewById(R.id.buyPopupSeekBar));
    this.buyInButton = ((Button)findViewById(R.id.buyPopupButtonBuyIn));
    this.closeButton = ((ImageButton)findViewById(R.id.buyPopupCloseBtn));
    this.autoBuyInLayout = ((RelativeLayout)findViewById(R.id.buyPopupAutoBuyInLayout));
    this.autoBuyInCheckBox = ((Button)findViewById(R.id.buyPopupAutoBuyInCheckBox));
    this.autoBuyInText = ((TextView)findViewById(R.id.buyPopupAutoBuyInText));
  }

  @Override
  protected void initViews()
  {
    setContentView(R.layout.buyin_popup);
  }

  @Override
  protected void onStop()
  {
    this.popupLayout.setVisibility(View.GONE);
    super.onStop();
  }

  private void layoutTitle(int topMargin, float textSize)
  {
    ((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).topMargin = topMargin;
    this.titleView.setText(this.localizer.translate("RUSH_BUY_IN_TITLE"));
    // Sizes come from applySizes in raw pixels, hence COMPLEX_UNIT_PX.
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  private void layoutCloseButton(int width, int height, int rightMargin, int topMargin)
  {
    ButtonDrawable closeDrawable = new ButtonDrawable(ButtonState.PRESSED, 87, 88, false);
    getCachedObject("assets_x_btn", closeDrawable);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.closeButton.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    layoutParams.rightMargin = rightMargin;
    layoutParams.topMargin = topMargin;
    this.closeButton.setImageDrawable(closeDrawable);
    // Closing goes through confirmBuyIn, so it takes the pace-specific actions there before
    // dismissing.
    this.closeButton.setOnClickListener(new CloseClickListener(this));
  }

  private void layoutTableName(int topMargin, float textSize)
  {
    ((ViewGroup.MarginLayoutParams)this.tableNameLayout.getLayoutParams()).topMargin = topMargin;
    this.tableNameHeader.setText(this.localizer.translate("RUSH_CATEGORY_NAME") + ":");
    this.tableNameHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    this.tableNameValue.setText(this.categoryRushData.name);
    this.tableNameValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  private void layoutBlinds(int topMargin, float textSize)
  {
    ((ViewGroup.MarginLayoutParams)this.blindsLayout.getLayoutParams()).topMargin = topMargin;
    this.blindsHeader.setText(this.localizer.translate("BLINDS") + ":");
    this.blindsHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    // The blinds appear as small/big, for example 5/10.
    this.blindsValue.setText(this.categoryRushData.smallBlind + "/" + this.categoryRushData.bigBlind);
    this.blindsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  private void layoutBalance(int topMargin, float textSize)
  {
    ((ViewGroup.MarginLayoutParams)this.balanceLayout.getLayoutParams()).topMargin = topMargin;
    this.balanceHeader.setText(this.localizer.translate("BUY_IN_POPUP_BALANCE_HEADER") + ":");
    this.balanceHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    this.balanceValue.setText(NumberUtils.formatWithCommas(this.categoryRushData.balance));
    this.balanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  private void layoutValues(int seekBarValueHeight, int negatedBottomMargin, float textSize)
  {
    ((ViewGroup.MarginLayoutParams)this.valuesLayout.getLayoutParams()).bottomMargin = (-negatedBottomMargin);
    ((ViewGroup.MarginLayoutParams)this.seekBarValue.getLayoutParams()).height = seekBarValueHeight;
    this.minSliderValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    this.maxSliderValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  /**
   * Sizes are in pixels. The height is applied only when the flag is true;
   * otherwise the layout's own height stays.
   */
  private void layoutSeekBar(int width, int height, int bottomMargin, float textSize, boolean applyHeight, int thumbOffset)
  {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.seekBar.getLayoutParams();
    layoutParams.width = width;
    if (applyHeight)
      layoutParams.height = height;
    layoutParams.bottomMargin = bottomMargin;
    this.seekBarValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    this.seekBar.setThumbOffset(thumbOffset);
    // Maps the initial amount onto 0–100, truncating. For example, min 1,000, max 5,000 and
    // initial 2,000 give 25. The end checks give exact values and skip the division when initial
    // equals min.
    int i;
    if (this.categoryRushData.buyInInitialValue == this.categoryRushData.buyInMin)
      i = 0;
    else if (this.categoryRushData.buyInInitialValue == this.categoryRushData.buyInMax)
      i = 100;
    else
      i = (int)((this.categoryRushData.buyInInitialValue - this.categoryRushData.buyInMin) / ((double)this.categoryRushData.buyInMax - this.categoryRushData.buyInMin) * 100.0D);
    // The slider listener is attached only after applySizes, so this call does not reach
    // SeekBarListener; onStart sets selectedAmount directly.
    this.seekBar.setProgress(i);
    this.seekBar.setSecondaryProgress(0);
    // setProgress runs before setMax, but a ProgressBar's default max is already 100, so the
    // progress is not clamped.
    this.seekBar.setMax(100);
  }

  private void layoutBuyInButton(int width, int height, int bottomMargin)
  {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.buyInButton.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    layoutParams.bottomMargin = bottomMargin;
    // -1 is the ARGB int for opaque white.
    this.buyInButton.setTextColor(-1);
    this.buyInButton.setOnClickListener(new BuyInClickListener(this));
    boolean waiting = LoginAction.getInstance().isWaiting();
    int i = waiting ? LoginAction.getInstance().getTimerDuration() : 0;
    // A countdown starts only when LoginAction is waiting with a positive duration. Waiting with
    // 0, or not waiting, shows the plain label; a negative duration leaves the button text as it
    // was.
    if ((waiting) && (i != 0))
    {
      if (i > 0)
        startCountdown(i);
    }
    else
      showDefaultBuyInButton();
  }

  private void showDefaultBuyInButton() {
    this.buyInButton.setText(this.localizer.translate("RUSH_BUY_IN_BUTTON"));
    StringUtils.fitTextToView(this.buyInButton);
  }

  private void startCountdown(int seconds)
  {
    String str = this.localizer.translate("RUSH_BUY_IN_BUTTON");
    // Ticks once per second, and on finishing the timer clicks the buy-in button.
    this.autoBuyInTimer = new BuyInCountdownTimer(this, seconds * 1000, 1000L, str);
    this.autoBuyInTimer.start();
  }

  protected void resetAutoBuyIn() {
    // Called when a slider drag begins, so choosing an amount by hand stops the automatic buy-in
    // and restores the plain label.
    if (this.autoBuyInTimer != null)
    {
      showDefaultBuyInButton();
      cancelTimer();
    }
  }

  String formatTime(long millis) {
    // Gives the minutes within the hour and the seconds within the minute, each as two digits. For
    // example, 75,000 ms gives 01:15, and 3,725,000 ms gives 02:05, since the hour is dropped.
    return String.format("%02d:%02d", new Object[] { Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))) });
  }

  @Override
  public void dismiss()
  {
    // Buy-in, close and a finished countdown all end here, so LoginAction restarts and any running
    // countdown is cancelled.
    super.dismiss();
    LoginAction.getInstance().start();
    cancelTimer();
  }

  private void cancelTimer() {
    if (this.autoBuyInTimer != null)
    {
      this.autoBuyInTimer.cancel();
      this.autoBuyInTimer = null;
    }
  }

  private void layoutAutoBuyIn(int width, int height, int bottomMargin)
  {
    ((ViewGroup.MarginLayoutParams)this.autoBuyInLayout.getLayoutParams()).bottomMargin = bottomMargin;
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.autoBuyInCheckBox.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    // An explicit autoBuyInActive value decides visibility; when it is null, only RUSH tables show
    // the option. A hidden row returns early, so it never gets a toggle listener.
    if (this.categoryRushData.autoBuyInActive != null)
    {
      if (!this.categoryRushData.autoBuyInActive.booleanValue())
      {
        this.autoBuyInLayout.setVisibility(View.INVISIBLE);
        return;
      }
    }
    else if (this.categoryRushData.gamePase != GamePace.RUSH)
    {
      this.autoBuyInLayout.setVisibility(View.INVISIBLE);
      return;
    }

    if (this.autoBuyIn)
      this.autoBuyInCheckBox.setBackgroundDrawable(this.checkboxPressedDrawable);
    else {
      this.autoBuyInCheckBox.setBackgroundDrawable(this.checkboxDefaultDrawable);
    }
    // The listener goes on the whole row, so tapping the label also toggles the checkbox.
    this.autoBuyInLayout.setOnClickListener(new AutoBuyInToggleListener(this));
  }

  private void layoutAutoBuyInText(int leftMargin, float textSize)
  {
    ((ViewGroup.MarginLayoutParams)this.autoBuyInText.getLayoutParams()).leftMargin = leftMargin;
    this.autoBuyInText.setText(this.localizer.translate("AUTO_BUY_IN"));
    // Unlike the other labels, this uses the one-argument setTextSize, so the value is read as sp
    // and scaled by the display density.
    this.autoBuyInText.setTextSize(textSize);
  }

  /**
   * Every size is a fraction of the screen's width (screenWidth) or height (screenHeight). For
   * example, 1280x720 gives a 711x460 popup.
   */
  private void applySizes()
  {
    ScaledBitmapLoader screen = TelletiaPokerApplication.applyScreenSize().getScreen();
    float screenWidth = screen.getWidth();
    float screenHeight = screen.getHeight();
    int i = (int)(screenWidth * 0.556D);
    int j = (int)(screenHeight * 0.64D);
    int k = (int)(screenHeight * 0.018F);
    float titleTextSize = screenHeight * 0.06F;
    int m = (int)(screenWidth * 0.07D);
    int n = (int)(screenWidth * 0.072D);
    int closeTopMargin = (int)(screenHeight * 0.015F);
    int tableNameTopMargin = (int)(screenHeight * 0.024F);
    float tableNameTextSize = screenHeight * 0.03F;
    int blindsTopMargin = (int)(screenHeight * 0.007F);
    float blindsTextSize = screenHeight * 0.03F;
    int balanceTopMargin = (int)(screenHeight * 0.007F);
    float balanceTextSize = screenHeight * 0.03F;
    int valuesHeight = (int)(screenHeight * 0.08F);
    int valuesBottomMargin = (int)(valuesHeight * 0.2F);
    float valuesTextSize = screenHeight * 0.03F;
    int seekBarWidth = (int)(screenWidth * 0.47F);
    int seekBarBottomMargin = (int)(screenHeight * 0.02F);
    float seekBarTextSize = screenHeight * 0.06F;
    // Thumb offset in pixels, lowered to 3 on SMALL and MEDIUM screens.
    int thumbOffset = 7;
    int buyInButtonWidth = (int)(screenWidth * 0.18F);
    int buyInButtonHeight = (int)(screenHeight * 0.09F);
    int buyInButtonBottomMargin = (int)(screenHeight * 0.015F);
    // The checkbox size stays 0 unless the screen class below sets it.
    int autoBuyInWidth = 0;
    int autoBuyInHeight = 0;
    int autoBuyInBottomMargin = (int)(screenHeight * 0.03F);
    int autoBuyInTextLeftMargin = (int)(screenWidth * 0.007F);
    float autoBuyInTextSize = screenHeight * 0.02F;
    boolean bool = false;
    int seekBarHeight = 0;
    DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
    // For example, density 2 gives 1 and density 3 gives about 0.67; the factor scales only the
    // auto buy-in text on XX_LARGE, WUXGA and WQXGA.
    float densityFactor = 2.0F / metrics.density;
    // Any other resolution class keeps the defaults above, including a zero-size checkbox and an
    // unchanged seek bar height.
    switch (screen.getScreenRes()) {
    case SMALL:
    case MEDIUM:
      thumbOffset = 3;
      // Negative on purpose: layoutValues negates it into a positive bottom margin.
      valuesBottomMargin = -(int)(valuesHeight * 0.2F);
      autoBuyInWidth = (int)(screenWidth * 0.04F);
      seekBarBottomMargin = (int)(screenHeight * 0.08F);
      autoBuyInHeight = (int)(screenHeight * 0.055F);
      seekBarHeight = (int)(screenHeight * 0.052F);
      break;
    case LARGE:
      autoBuyInWidth = (int)(screenWidth * 0.035F);
      autoBuyInHeight = (int)(screenHeight * 0.055F);
      seekBarHeight = (int)(screenHeight * 0.13F);
      break;
    case X_LARGE:
      autoBuyInWidth = (int)(screenWidth * 0.03F);
      autoBuyInHeight = (int)(screenHeight * 0.055F);
      seekBarHeight = (int)(screenHeight * 0.122F);

      break;
    case XX_LARGE:
      autoBuyInWidth = (int)(screenWidth * 0.03F);
      autoBuyInHeight = (int)(screenHeight * 0.045F);
      autoBuyInTextSize *= densityFactor;
      // Only here is the seek bar height flag set, so seekBarHeight takes effect only on XX_LARGE screens
      // with density 1.
      if (metrics.density == 1.0F)
      {
        bool = true;
        seekBarHeight = (int)(screenHeight * 0.132F);
      }
      break;
    case WUXGA:
    // These classes compute no seekBarHeight, which is harmless because the height flag stays
    // false.
    case WQXGA:
      autoBuyInWidth = (int)(screenWidth * 0.03F);
      autoBuyInTextSize *= densityFactor;
      autoBuyInHeight = (int)(screenHeight * 0.045F);
    }

    // loadCheckboxDrawables must come before layoutAutoBuyIn, and layoutBuyInButton may start the
    // countdown here.
    layoutPopup(i, j);
    loadCheckboxDrawables();
    layoutTitle(k, titleTextSize);
    layoutCloseButton(m, n, 0, closeTopMargin);
    layoutTableName(tableNameTopMargin, tableNameTextSize);
    layoutBlinds(blindsTopMargin, blindsTextSize);
    layoutBalance(balanceTopMargin, balanceTextSize);
    layoutValues(valuesHeight, valuesBottomMargin, valuesTextSize);
    layoutSeekBar(seekBarWidth, seekBarHeight, seekBarBottomMargin, seekBarTextSize, bool, thumbOffset);
    layoutBuyInButton(buyInButtonWidth, buyInButtonHeight, buyInButtonBottomMargin);
    layoutAutoBuyIn(autoBuyInWidth, autoBuyInHeight, autoBuyInBottomMargin);
    layoutAutoBuyInText(autoBuyInTextLeftMargin, autoBuyInTextSize);
  }

  final void confirmBuyIn()
  {
    // Decides by pace what closing without buying does. On NORMAL tables it hides the game
    // fragment if LoginAction is waiting, and otherwise sends a showdown action. On RUSH tables it
    // acts only for fast fold, sending empty params and hiding the game fragment. Every case then
    // dismisses.
    switch (this.categoryRushData.gamePase)
    {
    case NORMAL:
      if (LoginAction.getInstance().isWaiting())
      {
        GdxActivityHelper.getChannelMenu().setGameFragmentVisibility(View.INVISIBLE);
        break;
      }
      TelletiaPokerApplication.applyScreenSize().stopServices().sendShowdownAction();
      break;
    case RUSH:
      if (this.isFastFold)
      {
        TelletiaPokerApplication.applyScreenSize().stopServices().sendParams(null);
        GdxActivityHelper.getChannelMenu().setGameFragmentVisibility(View.INVISIBLE);
      }
      break;
    default:
      break;
    }
    dismiss();
  }

  @Override
  public void onBackPressed()
  {
    // Back behaves exactly like the close button.
    confirmBuyIn();
  }

  // Slider step: the power of ten nearest to a hundredth of the range
  private int roundBuyIn(int range) {
    if (range <= 100)
      return 1;

    // Example: range 49,000 gives i=490, k=100 and j=1,000; 390 is less than 510, so the step is
    // 100. Range 80,000 gives i=800, so the step is 1,000.
    int i = range / 100;

    int k = (int)Math.pow(10.0D, String.valueOf(i).length() - 1);
    int j = (int)Math.pow(10.0D, String.valueOf(i).length());
    // Ties go to the larger power because the test is strict; for example, i=550 gives 1,000.
    if (i - k < j - i) {
      return k;
    }
    return j;
  }
}
