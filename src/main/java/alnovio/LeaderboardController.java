/*
 * Sizes the leaderboard screen's header and tab strip to the current screen. createData gives the
 * base class a fresh LeaderboardHolder, and onBind fills it with views found in the inflated
 * leaderboard layout. onSetup then runs onInit to compute the scales and background size, and
 * after that layoutTabs and layoutHeader apply pixel sizes, margins and text sizes to those views.
 * The holder is the shared state: the layout methods read both views and sizes from it.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EnhancedTextView;
import com.telletia.liveholdempro.R;

public class LeaderboardController extends BaseSkin {

	/**
	 * Header background from the screen's drawable loader. bgWidth follows the screen height, not
	 * the width, and bgHeight is derived from the bitmap in onInit.
	 */
	BitmapDrawable bgDrawable;
	int bgWidth, bgHeight;
	/**
	 * Fraction of the tab height used as tab text size, set per resolution in onInit.
	 */
	private float tabTextScale;
	/**
	 * Set in onInit to 80% of the screen height; layoutTabs computes its own local height instead
	 * of reading this field.
	 */
	private int tabsHeight;

	@Override
	protected Object createData() {
		return loadScreenSize();
	}

	public LeaderboardController(BaseFragment screen) {
		super(screen);
	}

	protected LeaderboardHolder loadScreenSize() {
		LeaderboardHolder holder = new LeaderboardHolder();
		return holder;
	}

	/**
	 * Throws ClassCastException if the base data is not a LeaderboardHolder.
	 */
	public LeaderboardHolder getHolder() {
		return (LeaderboardHolder) super.getData();
	}

	@Override
	protected void onInit() {
		ScreenResolution layout = BaseApplication.getInstance().getScreen()
				.getScreenRes();
		LeaderboardHolder holder = getHolder();

		// header and tab text scales
		switch (layout) {
		case SMALL:
			holder.scale = 0.062f;
			tabTextScale = 0.30f;
			break;
		case X_LARGE:
		case XX_LARGE:
			holder.scale = 0.05f;
			tabTextScale = 0.53f;
			break;
		case LARGE:
			holder.scale = 0.055f;
			tabTextScale = 0.58f;
			break;
		case MEDIUM:
			holder.scale = 0.053f;
			tabTextScale = 0.54f;
			break;
		// Resolutions without a case of their own get the smallest header factor, 0.035, and a tab
		// text scale of 0.40.
		default:
			holder.scale = 0.035f;
			tabTextScale = 0.40f;
		}

		// Turns the factor into pixels: on a 1080-pixel-wide MEDIUM screen, 1080 × 0.053 = 57.24.
		holder.scale = getScreenWidth() * holder.scale;

		bgDrawable = BaseApplication.getInstance().getScreen()
				.loadDrawable(141, false);
		// The header is as wide as the screen height, and its height is computed by
		// BitmapUtils.scaleFromBitmap from the bitmap and that size.
		bgWidth = getScreenHeight();
		bgHeight = BitmapUtils.scaleFromBitmap(false, bgDrawable.getBitmap(),
				getScreenHeight());

		// tabs data
		tabsHeight = (int) (getScreenHeight() * 0.80);

		// header data
		getHolder().headerWidth = (int) (getScreenWidth() * 0.7d);
	}

	@Override
	protected void onSetup() {
		// onInit must run first: layoutTabs needs tabTextScale, and layoutHeader needs bgDrawable,
		// bgWidth and bgHeight. Both also expect onBind to have filled the holder's views, or they
		// fail on null.
		onInit();
		layoutTabs();
		layoutHeader();
	}

	private void layoutTabs() {

		LeaderboardHolder holder = getHolder();

		// The tab strip width uses the screen height, like the header.
		final int tabsWidth = (int) (getScreenHeight() * 0.82);

		// This local shadows the field: 8% of the screen width, floored at 30 px. For an 800 px
		// width that is 64 px, and MEDIUM's 0.54 scale then gives 34 px text. For a 300 px width,
		// 24 is raised to 30.
		int tabsHeight = (int) (getScreenWidth() * 0.08);
		if (tabsHeight < 30) {
			tabsHeight = 30;
		}

		int tabsTextSize = (int) (tabTextScale * tabsHeight);

		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
				tabsWidth, tabsHeight);

		// Places the tab strip under the header, which onBind found by the same id.
		lay.addRule(RelativeLayout.BELOW, R.id.PlayerInfoHeader);
		lay.topMargin = (int) (getScreenWidth() * 0.052f);
		holder.tabsLayout.setLayoutParams(lay);

		// Each of the three buttons from onBind gets the same text size and a selected-state
		// drawable.
		for (Button tabBtn : holder.tabButtons) {
			tabBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabsTextSize);
			tabBtn.setBackgroundDrawable(new ButtonDrawable(ButtonState.SELECTED, 132,
					89, false));
		}
	}

	private void layoutHeader() {
		// All header sizes derive from bgHeight. For bgHeight 200: labels are 100 px tall, the
		// picture is 183 px square, and text and icons are 68 px (183 × 0.375 truncated).
		int sChangePictureSize = bgHeight / 2;
		int leftTitleWidth = (int) (getScreenHeight() * 0.18f);
		int leftImageWidth = (int) (bgHeight * 0.915f);
		int leftImageHeight = (int) (bgHeight * 0.915f);
		int levelTextSize = (int) (leftImageHeight * 0.375f);

		int topHeaderIconSize = (int) (leftImageHeight * 0.375f);

		LeaderboardHolder holder = getHolder();

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				bgWidth, bgHeight);

		layout.width = bgWidth;
		layout.height = bgHeight;
		layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);

		holder.headerLayout.setLayoutParams(layout);
		holder.headerLayout.setBackgroundDrawable(bgDrawable);

		// HEADER: Title (leader board)
		RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) holder.headerPositionTitle
				.getLayoutParams();
		lay.width = leftTitleWidth;
		lay.height = sChangePictureSize;

		// Setting the flags to ANTI_ALIAS_FLAG alone replaces any other paint flags the view had.
		holder.headerPositionTitle.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
		holder.headerPositionTitle.setPadding(2, 0, 2, 0);
		holder.headerPositionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				levelTextSize);
		holder.headerPositionTitle.setLayoutParams(lay);

		// HEADER: Position
		lay = (RelativeLayout.LayoutParams) holder.headerPosition
				.getLayoutParams();
		lay.width = leftTitleWidth;
		lay.height = sChangePictureSize;

		holder.headerPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				levelTextSize);
		holder.headerPosition.setPadding(2, 0, 2, 0);
		holder.headerPosition.setLayoutParams(lay);

		// HEADER: Picture
		lay = (RelativeLayout.LayoutParams) holder.headerImage.getLayoutParams();
		lay.width = leftImageWidth;
		lay.height = leftImageHeight;
		// The picture starts right after the title column, which is leftTitleWidth wide.
		lay.leftMargin = leftTitleWidth;
		holder.headerImage.setLayoutParams(lay);

		// HEADER: Experience
		lay = (RelativeLayout.LayoutParams) holder.headerExperience
				.getLayoutParams();
		lay.height = sChangePictureSize;
		lay.rightMargin = (int) (getScreenHeight() * 0.12f);

		holder.headerExperience.setLabelMargins(0, 0, topHeaderIconSize / 2, 0);
		holder.headerExperience.setIconSize(topHeaderIconSize,
				topHeaderIconSize);
		holder.headerExperience.setLabelTextSize(levelTextSize);
		holder.headerExperience.label.setTextColor(Color.WHITE);
		holder.headerExperience.label.setGravity(Gravity.RIGHT);

		// Reserves room for a value as wide as "444,444,444" in the label's paint, plus the label
		// margin (half an icon) and the icon itself.
		float length = holder.headerExperience.label.getPaint().measureText(
				"444,444,444");
		holder.headerExperience.setMinimumWidth((int) length
				+ topHeaderIconSize / 2 + topHeaderIconSize);
		holder.headerExperience.setLayoutParams(lay);

		// HEADER: Credits
		lay = (RelativeLayout.LayoutParams) holder.headerCredits
				.getLayoutParams();
		lay.height = sChangePictureSize;

		holder.headerCredits.setLabelMargins(0, 0, topHeaderIconSize / 2, 0);
		holder.headerCredits.setIconSize(topHeaderIconSize, topHeaderIconSize);
		holder.headerCredits.setLabelTextSize(levelTextSize);
		holder.headerCredits.label.setTextColor(Color.WHITE);
		holder.headerCredits.label.setGravity(Gravity.RIGHT);
		holder.headerCredits.setLayoutParams(lay);

		// HEADER: Name
		lay = (RelativeLayout.LayoutParams) holder.headerName.getLayoutParams();
		lay.height = sChangePictureSize;

		holder.headerName.setPadding(levelTextSize, 0, 2, 0);
		holder.headerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, levelTextSize);
		holder.headerName.setLayoutParams(lay);

		// HEADER: Level
		lay = (RelativeLayout.LayoutParams) holder.headerLevel.getLayoutParams();
		lay.height = sChangePictureSize;

		holder.headerLevel.setPadding(levelTextSize, 0, 2, 0);
		holder.headerLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, levelTextSize);
		holder.headerLevel.setLayoutParams(lay);
	}

	@Override
	protected void onBind(View view) {

		LeaderboardHolder holder = getHolder();

		// tabs
		holder.tabsPager = (ViewPager) view.findViewById(R.id.TabsPager);
		holder.tabsLayout = (LinearLayout) view.findViewById(R.id.TabsLayout);
		// Exactly three tab buttons; layoutTabs styles whatever this array holds.
		holder.tabButtons = new Button[3];
		holder.tabButtons[0] = (Button) view.findViewById(R.id.Tab1Btn);
		holder.tabButtons[1] = (Button) view.findViewById(R.id.Tab2Btn);
		holder.tabButtons[2] = (Button) view.findViewById(R.id.Tab3Btn);

		// header
		holder.headerLayout = (RelativeLayout) view
				.findViewById(R.id.PlayerInfoHeader);
		holder.headerPositionTitle = (TextView) view
				.findViewById(R.id.HeaderPlayerPositionTitle);
		holder.headerPosition = (TextView) view
				.findViewById(R.id.HeaderPlayerPosition);
		holder.headerImage = (ImageView) view
				.findViewById(R.id.HeaderPlayerImage);
		holder.headerExperience = (EnhancedTextView) view
				.findViewById(R.id.HeaderPlayerExperience);
		holder.headerCredits = (EnhancedTextView) view
				.findViewById(R.id.HeaderPlayerCredits);

		holder.headerName = (TextView) view.findViewById(R.id.HeaderPlayerName);
		holder.headerLevel = (TextView) view
				.findViewById(R.id.HeaderPlayerLevel);
	}

	@Override
	public int getInflateId() {
		return R.layout.leaderboard_layout;
	}

	@Override
	public Object getData() {
		return getHolder();
	}

}
