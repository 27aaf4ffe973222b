/*
 * Base screen for a list of tables in one game category, which subclasses complete by supplying
 * labels, row binding, row ids, the loading display and cleanup. setupView reads the category and
 * game settings from saved state or fragment arguments and builds the list with its adapter, empty
 * text and click handling. It then sizes the back button, title, header row and filter boxes from
 * the screen size. onResume and onSelected call reload, which shows loading and calls
 * sendSitAction for the category. styleRow reads textSize, which layoutTitle sets, so rows must be
 * styled only after bindViews. The lazily created row drawables are recycled in disposeFragment.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public abstract class BaseTablesListFragment extends BaseMenuFragment
{
  private final int initialValue = 0;
  private Button backButton;
  protected int categoryId;
  protected int categoryScreen;
  protected GameLevel gameLevel;
  protected GamePace gamePace;
  protected GameStyle gameStyle;
  protected GameMode gameType;
  protected TurnDuration turnDuration;
  /**
   * screenHeight and screenWidth are filled in bindViews, and layoutTitle reads them; textSize is
   * set in layoutTitle and used by styleRow, so it is 0 until then.
   */
  private int screenHeight;
  private int screenWidth;
  private int textSize;
  float textScale = 0.03F;
  /**
   * Set by reload and cleared by message 110 or by a find-a-seat click.
   */
  boolean reloading;
  /**
   * True once readArguments has run; onResume and onSaveInstanceState check it because the
   * settings fields are still null or zero before that.
   */
  private boolean argsLoaded;
  protected String modeKey = null;
  /**
   * Join-button icon bitmap, loaded on the first styleRow and shared by every row until
   * disposeFragment recycles it.
   */
  private Bitmap backgroundBitmap;
  private ButtonDrawable pendingDrawable;
  /**
   * Pressed-state background shared by all join buttons, created on the first styleRow.
   */
  private ButtonDrawable pressedDrawable;
  protected TextView titleText;
  Button findASitButton;
  protected TableListAdapter adapter;
  /**
   * Last clicked row view, so getLabel can clear its highlight.
   */
  protected View selectedView;
  LinearLayout hideFullLayout;
  CheckBox hideFullCheckBox;
  LinearLayout hideEmptyLayout;
  CheckBox hideEmptyCheckBox;
  TextView emptyText;

	@Override
	public void onMenuItemSelected(int messageId) {
		super.onMenuItemSelected(messageId);
	    switch (messageId)
	    {
	    // After a reload the flag is true, so the first 110 leaves loading on and only clears the
	    // flag; a second 110 then calls setLoading(false).
	    case 110:
	      if (!reloading)
	        setLoading(false);
	      reloading = false;
	      break;
	    }
	}

	/**
	 * Removes the background of the selected row and forgets it; onResume calls it so a returning
	 * screen shows no selected row.
	 */
	protected void getLabel() {
	    if (selectedView != null)
	    {
	      selectedView.setBackgroundDrawable(null);
	      selectedView = null;
	    }
	}
	
	/**
	 * Each recycled bitmap or drawable is nulled, so styleRow builds a new one if rows are styled
	 * again.
	 */
	@Override
	public void disposeFragment()
	{
		super.disposeFragment();
	    if (pendingDrawable != null)
	    {
	      pendingDrawable.recycle();
	      pendingDrawable = null;
	    }
	    if (pressedDrawable != null)
	    {
	      pressedDrawable.recycle();
	      pressedDrawable = null;
	    }
	    if (backgroundBitmap != null)
	    {
	      backgroundBitmap.recycle();
	      backgroundBitmap = null;
	    }
	}
	  
	@Override
	public void onUnhandledEvent(DispatchEvent event) {
	  }

  protected abstract void bindText(View view, GameAssetLoader localizer);
  
  @Override
  protected void setupView(View view, Bundle bundle) {
    readArguments(bundle);
    GameAssetLoader assPop = TelletiaPokerApplication.applyScreenSize().initPopups();
    bindText(view, assPop);
    emptyText = (TextView) view.findViewById(R.id.EmptyText);
    emptyText.setText(assPop.translate("LOADING_LIST"));
    emptyText.setVisibility(View.VISIBLE);
    titleText = (TextView) view.findViewById(R.id.Title);
    updateTextScale();
    adapter = new TableListAdapter(this, getBaseActivity());
    ListView listView = (ListView)view.findViewById(R.id.TableList);
    listView.setAdapter(adapter);
    // While the adapter holds no tables, the list shows emptyText with the loading message.
    listView.setEmptyView(emptyText);
    listView.setOnItemClickListener(new TablesItemClickListener(this));
    bindViews(view);
  }

  /**
   * WUXGA and WQXGA get 0.02; any other resolution gets 0.03.
   */
  private void updateTextScale() {
    ScaledBitmapLoader bmpLoader = TelletiaPokerApplication.applyScreenSize().getScreen();
    ScreenResolution resolution = bmpLoader.getScreenRes();
    switch (resolution)
    {
    case WUXGA:
    case WQXGA:
      textScale = 0.02F;
      break;
    default:
      textScale = 0.03F;
      break;
    }
  }

  /**
   * A non-null saved bundle is read in place of the fragment arguments, so one of the two must
   * exist; a missing key reads as 0.
   */
  private void readArguments(Bundle bundle) {
    argsLoaded = true;
    if (bundle == null) {
      bundle = getArguments();
    }
    categoryId = bundle.getInt("CategoryId");
    gameType = GameMode.fromValue(Integer.valueOf(bundle.getInt("GameType")));
    gameStyle = GameStyle.fromValue(Integer.valueOf(bundle.getInt("GameStyle")));
    gamePace = GamePace.fromValue(Integer.valueOf(bundle.getInt("GamePace")));
    turnDuration = TurnDuration.fromValue(Integer.valueOf(bundle.getInt("TurnDuration")));
    gameLevel = GameLevel.fromValue(Integer.valueOf(bundle.getInt("GameLevel")));
    categoryScreen = bundle.getInt("CategoryScreen");
    // Joins the string forms of mode, style, pace and turn duration with underscores; gameLevel is
    // not part of the key.
    modeKey = ("Mode=" + gameType + "_" + gameStyle + "_" + gamePace + "_" + turnDuration);
  } 

  protected abstract void onCleanup();

 /**
  * Records the clicked row view so getLabel can clear it later; position is not stored.
  */
 protected void setSelectedView(int position, View view)
  {
    selectedView = view;
  }

  protected abstract void setLoading(boolean loading);

  public GameMessage getRow(int position)
  {
    return adapter.getTableAt(position);
  }

  public void styleRow(TableRowHolder row)
  {
    // Sizes are in pixels. With textSize 30, the join button is 45 high, the icon 30
    // high, the join text 24, and the row padding 15 above and below.
    row.col1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    row.col2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    row.col3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    if (row.col4Text != null)
      row.col4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    if (pressedDrawable == null)
      pressedDrawable = new ButtonDrawable(ButtonState.PRESSED, 129, 128, true);
    row.joinButton.setBackgroundDrawable(pressedDrawable);
    ViewGroup.LayoutParams buttonParams = row.joinButton.getLayoutParams();
    buttonParams.height = ((int)(1.5D * textSize));
    // The width comes from the drawable's scaled width at the button height, so the button keeps
    // the drawable's proportions.
    buttonParams.width = ((int)pressedDrawable.getScaledWidth(true, buttonParams.height));
    if (backgroundBitmap == null)
    {
      BitmapResourceLoader loader = (BitmapResourceLoader)TelletiaPokerApplication.applyScreenSize().getScreen();
      Bitmap loadBitmap = loader.loadBitmap(411, false, 250);
      backgroundBitmap = loadBitmap;
    }
    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)row.joinButtonIcon.getLayoutParams();
    iconParams.height = textSize;
    // The width is scaled from the bitmap to match textSize as height, keeping the icon's aspect
    // ratio.
    iconParams.width = BitmapUtils.scaleFromBitmap(true, backgroundBitmap, iconParams.height);
    // The icon sits 5% of the button width in from the button's left edge.
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    iconParams.leftMargin = ((int)(0.05D * buttonParams.width));
    row.joinButtonIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    row.joinButtonIcon.setImageBitmap(backgroundBitmap);
    // The text fills the button. Text color -1 is opaque white.
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    row.joinButtonText.setLayoutParams(textParams);
    row.joinButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(0.8D * iconParams.height));
    row.joinButtonText.setTextColor(-1);
    ((View)row.joinButton.getParent()).setPadding(0, (int)(0.5D * textSize), 0, (int)(0.5D * textSize));
  }

  /**
   * Screen size is read first and setupBackButton runs before the two layout steps, because both
   * of those read the back button's layout params.
   */
  public void bindViews(View view)
  {
    ScaledBitmapLoader bmpLoader = TelletiaPokerApplication.applyScreenSize().getScreen();
    screenHeight = bmpLoader.getHeight();
    screenWidth = bmpLoader.getWidth();
    setupBackButton(view);
    setupFindASit(view);
    layoutTitleText(view);
    layoutTitle(view);
    setupHideFull(view);
    setupHideEmpty(view);
  }

  private void setupHideFull(View view) {
    hideFullLayout = (LinearLayout)view.findViewById(R.id.tableListHideFullLayout);
    hideFullCheckBox = ((CheckBox)view.findViewById(R.id.tableListHideFullCheckBox));
    hideFullLayout.setOnClickListener(new HideFullClickListener(this));
    GameAssetLoader localizer = TelletiaPokerApplication.applyScreenSize().initPopups();
    hideFullCheckBox.setText(localizer.translate("HIDE_FULL_TABLES"));
  }

  private void setupHideEmpty(View view) {
    hideEmptyLayout = ((LinearLayout)view.findViewById(R.id.tableListHideEmptyLayout));
    hideEmptyCheckBox = ((CheckBox)view.findViewById(R.id.tableListHideEmptyCheckBox));
    hideEmptyLayout.setOnClickListener(new TableOwnerClickListener(this));
    GameAssetLoader localizer = TelletiaPokerApplication.applyScreenSize().initPopups();
    hideEmptyCheckBox.setText(localizer.translate("HIDE_EMPTY_TABLES"));
  }

  private void setupBackButton(View view) {
    backButton = ((Button)view.findViewById(R.id.BackBtnTop));
    BackButtonListener listener = new BackButtonListener(this);
    backButton.setOnClickListener(listener);
    initBackButton(backButton);
  }

  private void setupFindASit(View view) {
    findASitButton = ((Button)view.findViewById(R.id.BtnFindASit));
    FindASitClickListener listener = new FindASitClickListener(this);
    findASitButton.setOnClickListener(listener);
    GameAssetLoader localizer = TelletiaPokerApplication.applyScreenSize().initPopups();
    // At RUSH pace the button gets the play-now label instead of the find-a-seat label; the text
    // is fitted to the button after it is set.
    if (gamePace == GamePace.RUSH)
      findASitButton.setText(localizer.translate("MENU_BTN_PLAY_NOW_PART1"));
    else
      findASitButton.setText(localizer.translate("FIND_A_SEAT_BUTTON"));
    StringUtils.fitTextToView(findASitButton);
  }

  /**
   * The list gets left and right margins each 20% of the back button width, e.g. width 100 gives
   * 20 px. The title row spans 95% of the screen width, with a top margin of 3.5% of its height.
   */
  private void layoutTitle(View view) {
    RelativeLayout listParentLayout = (RelativeLayout)view.findViewById(R.id.listViewParentLayout);
    ViewGroup.MarginLayoutParams listParentParams = (ViewGroup.MarginLayoutParams)listParentLayout.getLayoutParams();
    listParentParams.leftMargin = ((listParentParams.rightMargin = (int)(0.2D * backButton.getLayoutParams().width)));
    LinearLayout titleRow = (LinearLayout)view.findViewById(R.id.TablesScreenTitle);
    ViewGroup.MarginLayoutParams titleRowParams = (ViewGroup.MarginLayoutParams)titleRow.getLayoutParams();
    titleRowParams.width = ((int)(0.95D * screenWidth));
    titleRowParams.topMargin = ((int)(screenHeight * 0.035D));
    ScreenResolution resolution = TelletiaPokerApplication.applyScreenSize().getScreen().getScreenRes();
    switch (resolution)
    {
    case SMALL:
      textSize = 9;
      break;
    default:
      // 4.2% of screen height with a floor of 14 px; height 720 gives 30, and height 300 gives 12,
      // which is raised to 14. SMALL screens use a fixed 9 instead.
      textSize = ((int)(screenHeight * 0.042D));
      if (textSize < 14)
        textSize = 14;
      break;
    }
    // Each child of the title row is cast to TextView and given the same textSize.
    for (int i = 0; i < titleRow.getChildCount(); i++)
    {
      TextView label = (TextView)titleRow.getChildAt(i);
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
  }

  /**
   * The title text is 40% of the back button height and indented by 20% of its width; a back
   * button of 80 by 100 gives text size 32 and a margin of 20.
   */
  private void layoutTitleText(View view) {
    TextView title = (TextView)view.findViewById(R.id.Title);
    int i = backButton.getLayoutParams().height;
    int j = backButton.getLayoutParams().width;
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(i * 0.4D));
    ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams)title.getLayoutParams();
    titleParams.leftMargin = ((int)(0.2D * j));
  }

  @Override
  protected BaseSkin createFragmentSkin()
  {
    return null;
  }

  protected abstract void bindRow(TableRowHolder row, GameMessage message);

  protected abstract long getRowId(GameMessage message);

  @Override
  public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
  {
		// ViewUtils picks between the normal and the WQXGA layout by screen size.
		return layoutinflater.inflate(ViewUtils.pickForScreenSize(R.layout.tables_list_layout, R.layout.tables_list_layout_wqxga), viewgroup, false);
  }

  
  /**
   * Reloads only once arguments have been read, since reload needs categoryId and emptyText.
   */
  @Override
  public void onResume() {
		super.onResume();
		getLabel();
		if (argsLoaded) {
			reload();
		}
  }

  
  /**
   * Writes the same keys readArguments reads, so a recreated fragment restores from this bundle;
   * modeKey is not saved because readArguments rebuilds it.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (argsLoaded) {
			savedInstanceState.putInt("CategoryId", categoryId);
			savedInstanceState.putInt("GameType", gameType.getValue());
			savedInstanceState.putInt("GameStyle", gameStyle.getValue());
			savedInstanceState.putInt("GamePace", gamePace.getValue());
			savedInstanceState.putInt("GameLevel", gameLevel.getValue());
			savedInstanceState.putInt("TurnDuration", turnDuration.getValue());
			savedInstanceState.putInt("CategoryScreen", categoryScreen);
		}
  }

  private void reload()
  {
    // Setting reloading makes the next screen 110 leave loading on; see onMenuItemSelected.
    reloading = true;
    emptyText.setText(TelletiaPokerApplication.applyScreenSize().initPopups().translate("LOADING_LIST"));
    setLoading(true);
    // Calls sendSitAction for the current categoryId with true.
    TelletiaPokerApplication.applyScreenSize().stopServices().sendSitAction(categoryId, true);
  }
  
  @Override
  protected EventsBundle getEventsBundle()
  {
    EventsBundle eventsBundle = new EventsBundle();
    eventsBundle.eventsEnabled = true;
    eventsBundle.backEnabled = true;
    return eventsBundle;
  }

  /**
   * Selection on any port other than 1 reloads the list.
   */
  @Override
  public void onSelected(int port, boolean isReconnected)
  {
    super.onSelected(port, isReconnected);
    if (port != 1)
      reload();
  }
}
