/*
 * A form skin for three variants chosen by the fragment's label: 0 shows a single nickname field
 * and a hint text, 1 shows two text fields, and 2 shows one text field with an email-address
 * keyboard plus a spinner. onBind stores widget references in the shared ChangeNickPassViews
 * object and hides the widgets the current label does not use. onSetup then sizes the title, hint,
 * body, inputs and submit button from the screen dimensions. onSetup reads the titleView,
 * hintView, body and submitButton fields set in onBind, so binding must happen first.
 */
package alnovio;

import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class ChangeNickPassScreen extends BaseSkin{

	public ChangeNickPassScreen(BaseFragment frag) {
		super(frag);
	}
	


	@Override
	protected void onBind(View body) {
		// loadScreenSize returns the per-skin data object built by createData, so the references
		// stored here are the same ones onSetup reads later.
		ChangeNickPassViews views = loadScreenSize();
		views.titleView = (TextView) body.findViewById(R.id.Title);
		views.submitButton = (Button) body.findViewById(R.id.btnAction);
		views.hintView = (TextView) body.findViewById(R.id.AbusiveWordsText);
		views.body = body.findViewById(R.id.layoutBody);
		
		// Each label binds only its own inputs; any label other than 0, 1 or 2 leaves primaryInput
		// null, which makes onSetup skip the input sizing.
		switch (getModel().getLabel()){
		case 0:
			views.primaryInput = (EditText)body.findViewById(R.id.NewNickNameEditText);
			break;
		case 1:
			views.primaryInput = (EditText)body.findViewById(R.id.FirstEditText);
			views.confirmInput = (EditText)body.findViewById(R.id.SecondEditText);
			break;
		case 2:
			views.primaryInput = (EditText)body.findViewById(R.id.FirstEditText);
			views.emailSpinner = (Spinner)body.findViewById(R.id.EmailDropDown);
			break;
		}
		
		// Hiding runs after lookup, so the layout keeps every widget, and for an unknown label
		// nothing is hidden.
		hideFields(body);
	}

	/**
	 * Hides the widgets that onBind did not bind for the label; only label 0 keeps the hint text
	 * visible.
	 */
	private void hideFields(View body) {
		
		switch (getModel().getLabel()){
		case 0:
			body.findViewById(R.id.FirstEditText).setVisibility(View.GONE);
			body.findViewById(R.id.SecondEditText).setVisibility(View.GONE);
			body.findViewById(R.id.EmailDropDown).setVisibility(View.GONE);
			break;
		case 1:
			body.findViewById(R.id.NewNickNameEditText).setVisibility(View.GONE);
			body.findViewById(R.id.EmailDropDown).setVisibility(View.GONE);
			body.findViewById(R.id.AbusiveWordsText).setVisibility(View.GONE);
			break;
		case 2:
			body.findViewById(R.id.NewNickNameEditText).setVisibility(View.GONE);
			body.findViewById(R.id.SecondEditText).setVisibility(View.GONE);
			body.findViewById(R.id.AbusiveWordsText).setVisibility(View.GONE);
			break;
		}
		
	}



	@Override
	protected void onSetup() {

		
		// The body width comes from the screen height: a height of 1080 gives 810 px.
		int bodyWidth = (int)(getScreenHeight() * 0.75f);
		
		// padSize is the base unit for the text and input heights below: 7% of the width, at least
		// 16 px, so a width of 1920 gives 134.
		int padSize = (int)(getScreenWidth() * 0.07F);
		if (padSize <= 16){
			padSize = 16;
		}
		
		final ScreenResolution currentRes = BaseApplication.getInstance().getScreen().getScreenRes();
		switch (currentRes) {
		case SMALL:
			// The compound assignment truncates back to int, so 134 becomes 93; the 16 px floor is
			// applied again because small widths can fall below it.
			padSize *= 0.7f;
			if (padSize <= 16){
				padSize = 16;
			}
			break;
		}
		
		
		final ChangeNickPassViews view = loadScreenSize();
		
		// Title text is 85% of padSize, in pixels, so 93 gives 79.05 px.
		view.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (padSize * 0.85f));
		
		// Hint text is 70% of padSize with the same 16 px floor: 93 gives 65.
		int hintSize = (int)(padSize * 0.7);
		if (hintSize <= 16){
			hintSize = 16;
		}
		view.hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
		
		
		// The body gets the fixed width from above and is centred horizontally under the title.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bodyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, R.id.Title);
		view.body.setLayoutParams(params);
		
		
		if (view.primaryInput != null && view.primaryInput.getVisibility() != View.GONE){
			if (getModel().getLabel() == 1){
				// For label 1 onBind has bound confirmInput, so it can be sized here together with
				// the first field.
				view.confirmInput.getLayoutParams().height = padSize;
				view.confirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(padSize * 0.7));
			}
			else if (getModel().getLabel() == 2){
				// Label 2 switches the first field to the email-address text input type.
				view.primaryInput.setInputType(InputType.TYPE_CLASS_TEXT 
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
			
			// Inputs are one padSize tall, with text at 70% of that height.
			view.primaryInput.getLayoutParams().height = padSize;
			view.primaryInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(padSize * 0.7));
		}
		
		
		// The confirmation field gets the same sizing on its own whenever it is bound and visible.
		if (view.confirmInput != null && view.confirmInput.getVisibility() != View.GONE){
			view.confirmInput.getLayoutParams().height = padSize;
			view.confirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(padSize * 0.7));
		}
		
		
		ButtonDrawable btnBg = new ButtonDrawable(ButtonState.PRESSED, 16, 15, true);
		// Button height is 10% of the screen width, at least 20 px; the drawable then computes the
		// matching width from that height.
		int btnHeight = (int)(getScreenWidth() * 0.10);
		if (btnHeight < 20){
			btnHeight = 20;
		}
		int btnWidth = (int)btnBg.getScaledWidth(true, btnHeight);
		ViewGroup.MarginLayoutParams btnparams = (ViewGroup.MarginLayoutParams)view.submitButton.getLayoutParams();
		btnparams.height = btnHeight;
		btnparams.width = btnWidth;
		view.submitButton.setBackgroundDrawable(btnBg);
		// The margin on each side is half the button height: a width of 1920 gives a height of 192
		// and margins of 96.
		final int margin = btnHeight / 2;
		btnparams.setMargins(margin, margin, margin, margin); 
		view.submitButton.setLayoutParams(btnparams);



	}

	@Override
	public void release() {

	}

	@Override
	public int getInflateId() {
		return R.layout.change_forget_nick_pass_layout;
	}
	
	/**
	 * Returns the bound views object, not a size, despite the method's name.
	 */
	public ChangeNickPassViews loadScreenSize(){
		return (ChangeNickPassViews)super.getData();
	}
	
	@Override
	protected ChangeNickPassViews createData(){
		return new ChangeNickPassViews();
	}
	
	
	/**
	 * The cast assumes the skin belongs to a ChangeCredentialsFragment; any other fragment throws
	 * ClassCastException.
	 */
	public ChangeCredentialsFragment getModel(){
		return (ChangeCredentialsFragment)super.getFragment();
	}
}
