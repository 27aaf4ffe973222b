/*
 * Lays out the process-list screen: it inflates register_complete_layout, stores widget references
 * in RegisterCompleteViews and sizes everything from the screen dimensions. onSetup calls the
 * layout steps in a fixed order because each one reads values set by the one before: the list
 * width feeds the progress background, and the progress sizes feed the progress text. layoutTitle
 * uses buttonSize, which setupBackButton computes. The progress widgets start invisible, and
 * ProcessListScreen shows them when a list arrives.
 */
package alnovio;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class RegisterCompleteScreen extends BaseSkin {
	/**
	 * The back button's width, which layoutTitle reuses as the title's side inset.
	 */
	private int buttonSize;
	private int buttonHeight;

	public RegisterCompleteScreen(BaseFragment coupleActivity) {
		super(coupleActivity);
	}

	private void layoutTitle() {
		// Title text is 6% of the screen width, and the vertical margins are 4%.
		int fontSize = (int) (getScreenWidth() * 0.06);
		final int titlePadH = (int) (getScreenWidth() * 0.04);
		final int titlePadW = (int) (buttonSize * 1.5f);
		final RegisterCompleteViews views = getViews();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.title
				.getLayoutParams();
		params.bottomMargin = titlePadH;
		params.topMargin = titlePadH;
		// The title width is the screen height minus the inset on both sides: a height of 1080
		// gives a buttonSize of 86 and an inset of 129, so the width is 822.
		params.width = getScreenHeight() - (2 * titlePadW);
		params.leftMargin = titlePadW;
		views.title.setGravity(Gravity.CENTER);
		views.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}

	private void layoutList() {

		final RegisterCompleteViews views = getViews();
		// The list is 75% of the screen height wide, placed under the progress background and
		// centred.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (getScreenHeight() * 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.ProgressBG);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		views.list.setLayoutParams(params);
		views.list.setDividerHeight(0);
	}

	private void layoutProgress() {

		final int progressSize = (int) (getScreenWidth() * 0.09f);
		// Reads the width that layoutList has just set, so this step must run after it.
		final int listWidth = ((RelativeLayout.LayoutParams) getViews().list
				.getLayoutParams()).width;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getViews().progressBg
				.getLayoutParams();
		params.height = progressSize;
		params.width = listWidth;
		// A width of 1920 gives progressSize 172, a top margin of 86 and a bottom margin of 57.
		params.topMargin = progressSize / 2;
		params.bottomMargin = (progressSize / 3);
		params.addRule(RelativeLayout.BELOW, R.id.BackBtnTop);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		params = (RelativeLayout.LayoutParams) getViews().progressBar
				.getLayoutParams();
		// The bar is half the background's height and 67% of the list width, offset to sit inside
		// the background: a list of 810 gives a bar 542 wide with margins 12 and 43.
		params.height = (int) (progressSize * 0.50f);
		params.width = (int) (listWidth * 0.67f);

		// margins follow the size of the progress background
		params.leftMargin = (int) (listWidth * 0.015f);
		params.topMargin = (int) (progressSize * 0.25f);

		params.addRule(RelativeLayout.BELOW, R.id.BackBtnTop);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.ProgressBG);
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.ProgressBG);

		// Hidden until ProcessListScreen receives the list.
		getViews().progressBar.setVisibility(View.INVISIBLE);
		getViews().progressBg.setVisibility(View.INVISIBLE);

	}

	private void layoutProgressText() {
		final TextView text = getViews().progressText;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text
				.getLayoutParams();
		final RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) getViews().progressBar
				.getLayoutParams();
		// The text takes the space to the right of the bar inside the background: 810 - 542 - 12 =
		// 256.
		params.width = getViews().progressBg.getLayoutParams().width
				- getViews().progressBar.getLayoutParams().width
				- barParams.leftMargin;
		params.height = ((RelativeLayout.LayoutParams) getViews().progressBg
				.getLayoutParams()).height;

		params.addRule(RelativeLayout.ALIGN_TOP, R.id.ProgressBG);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.ProgressBar);

		text.setTextColor(Color.WHITE);
		// The text size in pixels equals the bar height, so it fills the bar's line.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, barParams.height);
		text.setGravity(Gravity.CENTER);
		getViews().progressText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setupBackButton(View view) {

		super.setupBackButton(view);
		// The button is 8% of the screen height, at least 30 px, with a 20% padding. Its height
		// comes from the aspect ratio of image size entry 4.
		buttonSize = (int) (getScreenHeight() * 0.08);
		if (buttonSize < 30) {
			buttonSize = 30;
		}
		final int pad = (int) (buttonSize * 0.2);

		int[] imgSize = BaseApplication.getInstance().getScreen()
				.getImageSize(4);
		buttonHeight = BitmapUtils.scaleFromRatio(false, imgSize[0],
				imgSize[1], buttonSize);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				buttonSize, buttonHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		params.rightMargin = pad;
		params.topMargin = pad;
		getViews().backButton.setLayoutParams(params);
	}

	@Override
	public void release() {

	}

	@Override
	public int getInflateId() {
		return R.layout.register_complete_layout;
	}

	@Override
	protected RegisterCompleteViews createData() {
		return new RegisterCompleteViews();
	}

	public RegisterCompleteViews getViews() {
		return (RegisterCompleteViews) super.getData();
	}

	@Override
	protected void onSetup() {
		// Unlike the other sizes, this int overload of setTextSize uses scaled-pixel units: 5% of
		// a 1080 height gives 54, and WQXGA screens use 1%.
		float sizeperc = 0.05f;
		final ScreenResolution currentRes = TelletiaPokerApplication
				.applyScreenSize().getScreen().getScreenRes();
		switch (currentRes) {
		case WQXGA:
			sizeperc = 0.01f;
			break;
		}

		getViews().emptyList
				.setTextSize((int) (sizeperc * getScreenHeight()));
		// The order is required: each layout step reads LayoutParams values written by the step
		// before it.
		layoutTitle();
		layoutList();
		layoutProgress();
		layoutProgressText();
	}

	@Override
	protected void onBind(View body) {
		final RegisterCompleteViews views = getViews();
		views.title = (TextView) body.findViewById(R.id.Title);
		views.progressBg = (ImageView) body.findViewById(R.id.ProgressBG);
		views.promotionBg = (ImageView) body.findViewById(R.id.PromotionBg);
		views.progressBar = (ProgressBar) body.findViewById(R.id.ProgressBar);
		views.progressText = (TextView) body.findViewById(R.id.ProgressText);
		// The list uses the platform id android.R.id.list.
		views.list = (ListView) body.findViewById(android.R.id.list);
		views.emptyList = (TextView) body.findViewById(R.id.emptyList);
		views.backButton = (Button) body.findViewById(R.id.BackBtnTop);
	}

	@Override
	protected ProcessListScreen getFragment() {
		return (ProcessListScreen) super.getFragment();
	}
}
