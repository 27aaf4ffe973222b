/*
 * Skin for a tooltip in the bottom bar. onBind reads the global TooltipDialogSettings and binds
 * the tooltip views. onSetup sets the title from the settings' HTML and loads the push-up and
 * push-down animations if they are missing. showTooltip swaps in new settings, repeats that setup,
 * shows the layout and plays the push-up animation. release cancels both animations and clears
 * them, so the next setup loads them again.
 */
package alnovio;

import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public class TooltipDialogLogic extends BaseSkin {
	
	public TooltipDialogLogic(BaseFragment fragment) {
		super(fragment);
	}
	
	@Override
	protected Object createData() {
		return new TooltipDialogViews();
	}
	
	@Override
	public Object getData() {
		return getViews();
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		
	}
	
	@Override
	protected void onBind(View view) {
		onPreBind();

		bindTooltip(view, getViews());
	}

	private void bindTooltip(View view, TooltipDialogViews views) {
		views.loginData = (TooltipDialogSettings) TelletiaPokerApplication.getGlobal(TooltipDialogSettings.DATA_KEY);
		views.tooltipLayout = (RelativeLayout) view.findViewById(R.id.tooltipDialogLayout);
		// hidden until the push-down animation has been created
		if (views.pushDownAnimation == null) {
			views.tooltipLayout.setVisibility(View.INVISIBLE);
		}
		
		views.tooltipTitle = (TextView) view.findViewById(R.id.tooltipDialogTitle);
		views.fbButton = (Button) view.findViewById(R.id.TooltipDialogFbBtn);
		views.googleButton = (Button) view.findViewById(R.id.TooltipDialogGoogleBtn);
		
		updateButtons();
	}

	/**
	 * FBConnect shows only the Facebook button and GPConnect shows only the Google button; the
	 * buttons are left unchanged when there are no settings or the type is neither.
	 */
	private void updateButtons() {
		if (getViews().loginData != null) {
			if (getViews().loginData.action.getActionType() == PokerButtonType.FBConnect){
				getViews().fbButton.setVisibility(View.VISIBLE);
				getViews().googleButton.setVisibility(View.INVISIBLE);
			}else if (getViews().loginData.action.getActionType() == PokerButtonType.GPConnect) {
				getViews().fbButton.setVisibility(View.INVISIBLE);
				getViews().googleButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void onPreBind() {
	}

	@Override
	protected void onSetup() {
		loadScreenSize();
	}
	
	public void loadScreenSize() {
		final TooltipDialogViews views = getViews();
		
		if(views.loginData != null){
			// The title is parsed as HTML, so markup in it is rendered rather than shown as text.
			views.tooltipTitle.setText(Html.fromHtml(views.loginData.title));
			updateButtons();
		}

		// Each animation is loaded only when missing, so repeated setup reuses the loaded ones
		// until release clears them.
		if (views.pushUpAnimation == null){
			views.pushUpAnimation = AnimationUtils.loadAnimation(getFragment().getActivity(), R.anim.push_up_in_tooltip);
		}
		
		if (views.pushDownAnimation == null) {
			views.pushDownAnimation  = AnimationUtils.loadAnimation(getFragment().getActivity(), R.anim.push_down_out_tooltip);
		}
	}

	public TooltipDialogViews getViews() {
		return (TooltipDialogViews)super.getData();
	}
	
	@Override
	public void release() {
		TooltipDialogViews views = getViews();
		if (views.pushUpAnimation != null) {
			views.pushUpAnimation.cancel();
			views.pushUpAnimation = null;
		}
		
		if (views.pushDownAnimation != null) {
			views.pushDownAnimation.cancel();
			views.pushDownAnimation = null;
		}
	}
	@Override
	public int getInflateId() {
		return ViewUtils.pickForScreenSize(R.layout.menu_sub_bottom_bar, R.layout.menu_sub_bottom_bar_wqxga);
	}

	/**
	 * loadScreenSize runs before startAnimation so that pushUpAnimation exists and the new title
	 * and buttons are in place; shown is set only after the animation starts.
	 */
	public void showTooltip(TooltipDialogSettings settings) {
		TooltipDialogViews views = getViews();
		views.loginData = settings;
		loadScreenSize();
		views.tooltipLayout.setVisibility(View.VISIBLE);
		views.tooltipLayout.startAnimation(views.pushUpAnimation);
		views.shown = true;
	}
}
