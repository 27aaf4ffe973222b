/*
 * Skin for a top bar holding a sale ticker and a floating login bar. onBind looks up the views and
 * the global FloatingBarSettings, loads both bar animations and hides the ticker. onSetup then
 * sizes the ticker, sets its header text and starts the bar, so binding must come before setup.
 * startFloatingBar attaches the animation listeners, shows the settings' title and makes the bar
 * visible when the settings are active. updateFbGoogleButtons shows one of the Facebook or Google
 * buttons by the connect action type, and leaves both unchanged when there are no settings or the
 * type is neither.
 */
package alnovio;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.customViews.GradientTextView;
import com.telletia.liveholdempro.R;

public class FloatingBarTickerLogic extends BaseSkin {
	
	/**
	 * One fifth of the screen width, set in onInit; a 1280 px width gives 256.
	 */
	public int floatingBarHeight;

	public FloatingBarTickerLogic(BaseFragment fragment) {
		super(fragment);
	}
	
	@Override
	protected Object createData() {
		return new FloatingBarViews();
	}
	
	@Override
	public Object getData() {
		return getViews();
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		floatingBarHeight = (int)(0.2f * getScreenWidth());
	}
	
	@Override
	protected void onBind(View view) {
		onPreBind();
		
		FloatingBarViews views = getViews();

		bindSaleTicker(view, views);
		bindFloatingBar(view, views);
	}

	
	private void bindFloatingBar(View view, FloatingBarViews views) {
		// The settings can be null, and updateFbGoogleButtons and startFloatingBar check for that
		// before using them.
		views.loginData = (FloatingBarSettings) TelletiaPokerApplication.getGlobal(FloatingBarSettings.DATA_KEY);
		views.floatingBarLayout = (RelativeLayout) view.findViewById(R.id.floatingBarLayout);
		views.floatingBarLayout.setVisibility(View.VISIBLE);
		views.floatingBarTitle = (GradientTextView) (view.findViewById(R.id.floaingBarTitle));
		views.floatingBarFbBtn =  (Button) view.findViewById(R.id.floaingBarFbBtn);
		views.floatingBarGoogleBtn =  (Button) view.findViewById(R.id.floaingBarGoogleBtn);
		views.floatingBarIcon =  (ImageView) view.findViewById(R.id.floaingBarIcon);
		views.closeAnimation = AnimationUtils.loadAnimation(getFragment().getActivity(), R.anim.floating_bar_close_anim);
		// With fill-after set, the bar keeps the close animation's final state once it ends.
		views.closeAnimation.setFillAfter(true);
		views.openAnimation = AnimationUtils.loadAnimation(getFragment().getActivity(), R.anim.floating_bar_open_anim);
		
		updateFbGoogleButtons();
	}
	
	/**
	 * FBConnect shows only the Facebook button and GPConnect shows only the Google button; they
	 * are set INVISIBLE rather than GONE, so the hidden one still takes space.
	 */
	private void updateFbGoogleButtons() {
		if (getViews().loginData != null) {
			if (getViews().loginData.connectAction.getActionType() == PokerButtonType.FBConnect){
				getViews().floatingBarFbBtn.setVisibility(View.VISIBLE);
				getViews().floatingBarGoogleBtn.setVisibility(View.INVISIBLE);
			} else if (getViews().loginData.connectAction.getActionType() == PokerButtonType.GPConnect) {
				getViews().floatingBarFbBtn.setVisibility(View.INVISIBLE);
				getViews().floatingBarGoogleBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The ticker starts GONE; its timer and image are bound here but not changed elsewhere in this
	 * class.
	 */
	private void bindSaleTicker(View view, FloatingBarViews views) {
		views.saleTickerLayout = (RelativeLayout) view.findViewById(R.id.salesTickerLayout);
		views.saleTickerLayout.setVisibility(View.GONE);
		views.saleTickerHeader = (TextView) view.findViewById(R.id.saleTickerHeader);
		views.saleTickerTimer = (TextView) view.findViewById(R.id.saleTickerTimer);
		views.saleTickerImage = (ImageView) view.findViewById(R.id.saleTickerImage);
		
	}

	private void onPreBind() {
	}

	@Override
	protected void onSetup() {
		layoutSaleTicker();
		// The ticker is sized before loadScreenSize sets its text and starts the bar.
		loadScreenSize();
	}
	
	public void loadScreenSize() {
		final FloatingBarViews views = getViews();
		GameAssetLoader assPop = TelletiaPokerApplication.applyScreenSize().initPopups();
		views.saleTickerHeader.setText(assPop.translate("SALE_TICKER_HEADER"));
		startFloatingBar(views);
	}

	private void startFloatingBar(final FloatingBarViews views) {
		// Each call replaces the listeners on both animations.
		views.openAnimation.setAnimationListener(new FloatingBarOpenAnimationListener(this, views));       
		views.closeAnimation.setAnimationListener(new FloatingBarAnimationListener(this, views));
		
		if (views.loginData != null) {
			// The settings title is wrapped in a StyledText with a null second argument, kept as
			// saleCountdown, and applied to the title view.
			views.saleCountdown = new StyledText(views.loginData.title, null);
			ViewUtils.applyLabel(getViews().floatingBarTitle, getViews().saleCountdown);
			
			// Inactive settings don't hide the bar; it keeps the visibility set in
			// bindFloatingBar.
			if (views.loginData.isActive) {
				views.floatingBarLayout.setVisibility(View.VISIBLE);
			}
			
			updateFbGoogleButtons();
		}
	}
	/**
	 * Changes the view's existing layout params in place.
	 */
	private void setSize(View layout, int width, int height) {
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.height = height;
		params.width = width;
	}

	@Override
	public void release() {
	}
	
	@Override
	public int getInflateId() {
		return ViewUtils.pickForScreenSize(R.layout.menu_sale_topbar, R.layout.menu_sale_topbar_wqxga);
	}
	
	
	public FloatingBarViews getViews() {
		return (FloatingBarViews)super.getData();
	}
	
	/**
	 * Every listed resolution uses the same factors: 28% of screen width, 17% of screen height and
	 * a left margin of 34% of width. At 1280 by 720 that gives 358 by 122 with a margin of 435.
	 * Any other resolution keeps the layout's own sizes.
	 */
	private void layoutSaleTicker() {
		FloatingBarViews views = getViews();
		ScaledBitmapLoader screen = TelletiaPokerApplication.applyScreenSize().getScreen();
		float width = screen.getWidth();
		float height = screen.getHeight();

		ScreenResolution resolution = screen.getScreenRes();
		switch(resolution) {
		case SMALL: case MEDIUM: case LARGE:
		{
			double bannerWidth = 0.28;
			double leftFactor = 0.34;
			double iconWidth = 0.17;
			
			setSize(views.saleTickerLayout, (int)(width * bannerWidth), (int)(height * iconWidth));
			((ViewGroup.MarginLayoutParams)views.saleTickerLayout.getLayoutParams()).leftMargin = (int)(width * leftFactor);
		} break;
		case X_LARGE:
		{

			double bannerWidth = 0.28;
			double leftFactor = 0.34;
			double iconWidth = 0.17;
			
			setSize(views.saleTickerLayout, (int)(width * bannerWidth), (int)(height * iconWidth));
			((ViewGroup.MarginLayoutParams)views.saleTickerLayout.getLayoutParams()).leftMargin = (int)(width * leftFactor);

		} break;
		
		case XX_LARGE: {
			double bannerWidth = 0.28;
			double leftFactor = 0.34;
			double iconWidth = 0.17;
			
			setSize(views.saleTickerLayout, (int)(width * bannerWidth), (int)(height * iconWidth));
			((ViewGroup.MarginLayoutParams)views.saleTickerLayout.getLayoutParams()).leftMargin = (int)(width * leftFactor);
			break;
		}
		
		case WQXGA:
		case WUXGA: {
			double bannerWidth = 0.28;
			double leftFactor = 0.34;
			double iconWidth = 0.17;
			
			setSize(views.saleTickerLayout, (int)(width * bannerWidth), (int)(height * iconWidth));
			((ViewGroup.MarginLayoutParams)views.saleTickerLayout.getLayoutParams()).leftMargin = (int)(width * leftFactor);
			break;
		}
		default:
			break;
		}
	}
}
