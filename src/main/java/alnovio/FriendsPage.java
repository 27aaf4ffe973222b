/*
 * Binds and sizes the friends screen. onBind looks up the tab pager, three tab buttons, the invite
 * and search buttons, the search panel with its input, close and go buttons, and a reference view,
 * storing them in a BuddyListViews object held as the page's data. onSetup runs onInit to pick
 * size ratios by screen resolution, then sizes the invite button, lays out the search controls and
 * styles the tabs. These steps pass values through fields: the invite step stores rowHeight, the
 * search step reads it and stores baseMargin, and the tab step uses textScale.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EnhancedTextView;
import com.telletia.liveholdempro.R;

public class FriendsPage extends BaseSkin
{

	/**
	 * This is the search drawable's width when scaled to row height. The close and go buttons use
	 * 5% of it for every margin, and the search button uses 10% for its right margin.
	 */
	private float baseMargin;
	/**
	 * Set from the reference view's layout height in setupInviteButton and reused as the search
	 * controls' height, so setupInviteButton must run before setupSearchButton.
	 */
	private int rowHeight;
	/**
	 * Fraction of the tab height used as the tab text size. onInit picks it per screen resolution.
	 */
	private float	textScale;

	@Override
	protected Object createData()
	{
		return this.createPageViews();
	}

	@Override
	public Object getData()
	{
		return this.getPageViews();
	}

	/**
	 * getPageViews casts the stored data to BuddyListViews, so this factory must keep returning
	 * that type.
	 */
	protected BuddyListViews createPageViews()
	{
		return new BuddyListViews();
	}

	/**
	 * Reads the base class's stored data directly. The getData override above routes through this
	 * method, so calling this.getData() here would recurse forever.
	 */
	public BuddyListViews getPageViews()
	{
		return (BuddyListViews) super.getData();
	}

	public FriendsPage(BaseFragment fragment)
	{
		super(fragment);
	}



	@Override
	protected void onInit()
	{
		ScreenResolution res = BaseApplication.getInstance().getScreen().getScreenRes();
		BuddyListViews views = this.getPageViews();

		// ratio starts as a fraction picked per resolution and is then multiplied by the screen
		// width. On a LARGE screen 720 px wide it becomes 0.055 × 720 = 39.6.
		switch(res)
		{
			case SMALL:
				views.ratio = 0.062f;
				this.textScale = 0.3f;
				break;
			case MEDIUM:
				views.ratio = 0.053f;
				textScale = 0.54f;
				break;
			case LARGE:
				views.ratio = 0.055f;
				textScale = 0.58f;
			break;
			case X_LARGE:
			case XX_LARGE:
				views.ratio = 0.05f;
				textScale = 0.53f;
				break;
			default:
				views.ratio = 0.035f;
				textScale = 0.40f;
				break;
		}

		views.ratio = views.ratio * this.getScreenWidth();

		// Spacing is 70% of screen width, truncated to an int: a 720 px width gives 504.
		views.spacing = ((int)((0.7) * this.getScreenWidth()));
	}

	@Override
	protected void onSetup()
	{
		// onInit runs before the setup steps so that textScale is set before setupTabs reads it.
		this.onInit();

		this.setupInviteButton();
		this.setupSearchButton();

		this.setupTabs();
	}

	protected Drawable getFriendsIcon()
	{
		return this.getFragment().getBaseActivity().getResources().getDrawable(R.drawable.friends_icon);
	}

	private void setupInviteButton() {
		BuddyListViews views = this.getPageViews();
		EnhancedTextView refreshButton = views.refreshButton;

		// The reference view's layout height must be a fixed pixel value. MATCH_PARENT or
		// WRAP_CONTENT would give a negative height here.
		this.rowHeight = views.rootView.getLayoutParams().height;

		// Label text is 40% of the row height, and the icon height is 1.5 times that. A 100 px row
		// gives 40 px text and a 60 px icon.
		int margin = (int) (rowHeight * 0.4f);
		int iconWidth = (int) (margin * 1.5);

		BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
		String buttonText = userSession.translate("INVITE_FRIENDS");

		refreshButton.label.setText(buttonText);

		ButtonDrawable drawable = new ButtonDrawable(ButtonState.PRESSED, 24, 23, false);
		this.getCachedImage("invite_friends", drawable);


		refreshButton.setIcon(this.getFriendsIcon(), 0);
		refreshButton.setBackgroundDrawable(drawable);
		refreshButton.setIconSizeFor(iconWidth, Dimension.HEIGHT);
		refreshButton.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, margin);
		refreshButton.label.setSingleLine();
		refreshButton.label.setTextColor(Color.WHITE);

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshButton.getLayoutParams();
		// A left margin of 20% of the reference view's width matches the tab row's left margin in
		// setupTabs, so both line up.
		layoutParams.leftMargin =  (int) ( views.rootView.getLayoutParams().width * 0.2);

		layoutParams.height = rowHeight;
		// applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the width is 2.5
		// icon heights plus the measured label width. A 60 px icon and 200 px of text give 350.
		int textPixelLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, refreshButton.label.getPaint().measureText(buttonText),
		this.getFragment().getBaseActivity().getResources().getDisplayMetrics());
		layoutParams.width = (int) (iconWidth * 2.5 + textPixelLength);
	}

	private void setupSearchButton()
	{
		int height = this.rowHeight;

		ButtonDrawable drawable = new ButtonDrawable(ButtonState.PRESSED, 62, 61, false);
		this.getCachedImage("search_friends", drawable);
		// setupCloseButton and setupGoButton read baseMargin, so they must be called after this
		// line.
		this.baseMargin = (int) drawable.getScaledWidth(true, height);


		BuddyListViews views = getPageViews();
		views.searchButton.setBackgroundDrawable(drawable);
		// Text is 40% of row height. The button is as tall as the reference view, and its width is
		// the drawable's scaled width at that height.
		views.searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height*0.4));
		views.searchButton.setPadding( (int)(this.getScreenHeight() * 0.04), 0, 0, 0);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) views.searchButton.getLayoutParams();
		layoutParams.height = views.rootView.getLayoutParams().height;
		layoutParams.width = (int) drawable.getScaledWidth(true, layoutParams.height);
		layoutParams.rightMargin = (int) ( baseMargin * 0.1f);

		setupSearchLayout();
		// The search box's LEFT_OF and RIGHT_OF rules refer to the go and close buttons by id,
		// which are laid out in the two calls after it.
		setupSearchBox(height);
		setupCloseButton(height);
		setupGoButton(height);

	}

	private void setupSearchLayout() {
		BuddyListViews views = this.getPageViews();
		// The panel spans the parent's width, is 12.5% of screen width tall and is pinned to the
		// top. A 720 px width gives 90 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (this.getScreenWidth() * .125f) );
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		views.searchPanel.setLayoutParams(layoutParams);

		views.searchPanel.setBackgroundResource(R.drawable.search_result_dialog_bg_shape);
	}

	private void setupSearchBox(int height)
	{
		BuddyListViews views = this.getPageViews();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		// The input fills the space between the close button and the go button at row height, with
		// text 30% of that height.
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.goButton);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.closeButton);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.topMargin = (int) (this.getScreenWidth() * 0.001f);
		BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
		String hint = userSession.translate("SEARCH_ONLINE_PLAYERS");
		views.searchInput.setHint(hint);
		views.searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 0.3f));
		views.searchInput.setLayoutParams(layoutParams);
	}

	private void setupCloseButton(int height)
		{
			BuddyListViews views = this.getPageViews();
			ButtonDrawable drawable = this.loadScreenSize();
			this.getCachedImage("close_button", drawable);
			// The close button takes the reference view's width and the row height, pinned left.
			// Its drawable comes from the overridable loadScreenSize.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(views.rootView.getLayoutParams().width, height);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.bottomMargin = layoutParams.topMargin = layoutParams.leftMargin = layoutParams.rightMargin = (int) ( baseMargin * 0.05f);
			views.cancelButton.setLayoutParams(layoutParams);
			views.cancelButton.setBackgroundDrawable(drawable);
		}

	/**
	 * Subclasses may override this to change the close button's drawable, as ButtonPage does with
	 * its own version.
	 */
	protected ButtonDrawable loadScreenSize()
	{
		return new ButtonDrawable(ButtonState.PRESSED, 7, 6, false);
	}

	private void setupGoButton(int height) {
		BuddyListViews views = this.getPageViews();
		ButtonDrawable drawable = new ButtonDrawable(ButtonState.PRESSED, 62, 61, false);
		this.getCachedImage("search_friends", drawable);
		// Mirrors the close button, pinned right, and uses the same cache key as the search
		// button.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(views.rootView.getLayoutParams().width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.bottomMargin = layoutParams.topMargin = layoutParams.leftMargin = layoutParams.rightMargin = (int) ( baseMargin * 0.05f);
		views.submitButton.setLayoutParams(layoutParams);
		views.submitButton.setBackgroundDrawable(drawable);
	}



	private void setupTabs() {
		// The tab row is 82% of screen height wide and 8% of screen width tall, at least 30 px.
		// Text size is that height times textScale. At a 720 px width on MEDIUM, the height is 57
		// and the text is 57 × 0.54 = 30.
		int minTextSize = 30;
		int measuredWidth = (int) (this.getScreenHeight() * 0.82);
		int measuredHeight = (int) (this.getScreenWidth() * 0.08);
		measuredHeight = measuredHeight >= minTextSize ? measuredHeight : minTextSize;
		int textSize = (int) (measuredHeight * textScale);
		BuddyListViews views = this.getPageViews();

		RelativeLayout.LayoutParams tabsLayoutParams = new RelativeLayout.LayoutParams(measuredWidth, measuredHeight);
		tabsLayoutParams.addRule(RelativeLayout.BELOW,  R.id.InviteFriends);
		tabsLayoutParams.topMargin = (int) (this.getScreenWidth() * 0.052f);
		tabsLayoutParams.leftMargin = (int) (views.rootView.getLayoutParams().width * 0.2);
		views.tabLayout.setLayoutParams(tabsLayoutParams);

		// A single ButtonDrawable is shared, and each tab's background comes from a separate
		// toDrawable call on it.
		ButtonDrawable drawable = new ButtonDrawable(ButtonState.SELECTED, 89, 132, false);
		for (Button tabButton : views.tabButtons)
		{
			tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tabButton.setBackgroundDrawable(drawable.toDrawable());
		}
	}

	@Override
	protected void onBind(View view)
	{
		BuddyListViews views = this.getPageViews();

		views.pager = (ViewPager) view.findViewById(R.id.TabsPager);
		views.tabLayout = (LinearLayout) view.findViewById(R.id.TabsLayout);

		// setupTabs iterates this array, so all three slots must be filled by the lookups below.
		views.tabButtons = new Button[3];
		views.tabButtons[0] = (Button) view.findViewById(R.id.Tab1Btn);
		views.tabButtons[1] = (Button) view.findViewById(R.id.Tab2Btn);
		views.tabButtons[2] = (Button) view.findViewById(R.id.Tab3Btn);
		views.refreshButton = (EnhancedTextView) view.findViewById(R.id.InviteFriends);
		views.searchButton =  (Button) view.findViewById(R.id.SearchFriends);
		views.searchPanel = (RelativeLayout) view.findViewById(R.id.searchLayout);
		views.searchInput = (EditText) view.findViewById(R.id.searchBox);
		views.cancelButton =  (Button) view.findViewById(R.id.closeButton);
		views.submitButton =  (Button) view.findViewById(R.id.goButton);
		// The layout width and height of this reference view size the invite, search, close and go
		// buttons and the tab margin.
		views.rootView = view.findViewById(R.id.BackBtnTop);
	}

	@Override
	public int getInflateId()
	{
		return R.layout.friends_layout;
	}

}
