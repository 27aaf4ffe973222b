/*
 * An input dialog on top of BaseDialog. Its find methods hand the base class views from the
 * inputDialog layout. setupLayout sizes the window, search tabs, search box, edit text and both
 * buttons from the screen dimensions. Commands go straight to the application's connection.
 */
package alnovio;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EditTextExtra;

public class InputDialog extends BaseDialog {

	public InputDialog(BaseActivity a) {
		super(a);
	}

	public InputDialog(BaseActivity a, PlayerInfo player) {
		super(a, player);
	}

	@Override
	protected Button findConfirmButton() {
		return (Button) findViewById(EventCategory.confirmButton);
	}

	@Override
	protected Drawable createBackground() {
		ScaledBitmapLoader loader = BaseApplication.getInstance().getScreen();
		return loader.loadDrawable(8, false);
	}

	@Override
	protected EditText findInput() {
		EditText ans = (EditText) findViewById(EventCategory.inputText);
		return ans;
	}

	@Override
	protected EditTextExtra findSearchInput() {
		return (EditTextExtra) findViewById(EventCategory.searchInput);
	}

	@Override
	protected View findDivider() {
		return findViewById(EventCategory.divider);
	}

	@Override
	protected LinearLayout findButtonBar() {
		return (LinearLayout) findViewById(EventCategory.buttonBar);
	}

	@Override
	protected Button findCancelButton() {
		return (Button) findViewById(EventCategory.cancelButton);
	}

	private int padding;
	private int buttonHeight;
	private int topMargin;

	protected void layoutEditor() {
		ViewGroup.MarginLayoutParams rmlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
		// This runs last in setupLayout, so its values are the ones that stick. The edit text size
		// repeats styleSearch's rule of 5% of screen height.
		rmlp.topMargin = topMargin;

		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (BaseApplication.getInstance().getScreen().getHeight() * 0.05));

	}

	@Override
	protected void inflateContent() {
		setContentView(LayoutIds2.inputDialog);
	}

	@Override
	protected void setupLayout() {
		// Base setup runs first. The inherited screenHeight and screenWidth are refreshed here
		// before any later step reads them.
		super.setupLayout();
		ScaledBitmapLoader bmpLoader = BaseApplication.getInstance().getScreen();
		screenHeight = bmpLoader.getHeight();
		screenWidth = bmpLoader.getWidth();

		// The window is 80% of screen width by 70% of height. topMargin is 2% of height and
		// padding 1% of width, e.g. 1000 by 600 gives 20 and 6.
		int newWidth = (int) (screenWidth * 0.8);
		int newHeight = (int) (screenHeight * 0.7);
		getWindow().setLayout(newWidth, newHeight);
		topMargin = (int) (screenHeight * 0.02);
		padding = (int) (screenWidth * 0.01);
		// layoutList must come before styleInput because it sets buttonHeight, which gives the
		// search box its height.
		layoutList();
		styleInput();
		styleSearch();
		styleCancelButton();
		styleConfirmButton();
		layoutEditor();

	}

	protected void styleConfirmButton() {
		
		ButtonDrawable ans = createConfirmDrawable();
		confirmButton.setBackgroundDrawable(ans);
		// Width is 15% of screen width, e.g. 600 gives 90. BitmapUtils.scaleFromRatio derives the
		// height from the drawable's base size and that width, and the text is 55% of the height.
		int expectedWidth = (int) ((screenWidth * 0.15f));
		int expectedHeight = BitmapUtils.scaleFromRatio(false, ans.getBaseWidth(),
				ans.getBaseHeight(), expectedWidth);
		ViewGroup.LayoutParams llp = confirmButton.getLayoutParams();
		llp.height = expectedHeight;
		llp.width = expectedWidth;
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (expectedHeight * 0.55f));

	}

	protected ButtonDrawable createConfirmDrawable() {
		return new ButtonDrawable(ButtonState.PRESSED, 64, 63, true);
	}

	@Override
	protected void sendCommand(String command, String search) {
		// The connection gets the search first and the command second.
		BaseApplication.getInstance().getConnection().send(search, command);

	}

	protected void styleInput() {

		ButtonDrawable bd = new ButtonDrawable(ButtonState.PRESSED, 62, 61, false);
		ViewGroup.LayoutParams llp = searchBox.getLayoutParams();
		llp.height = buttonHeight;
		// The search box height is buttonHeight, 11% of screen height; its width is the drawable's
		// width scaled to that height.
		llp.width = (int)bd.getScaledWidth(true, llp.height);
		searchBox.setBackgroundDrawable(bd);
	}

	protected void styleSearch() {
		editText.setPadding(padding, 0, padding, 0);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (BaseApplication.getInstance().getScreen().getHeight() * 0.05));

	}

	protected void layoutList() {
		int margin = padding;
		buttonHeight = (int) (screenHeight * 0.11);

		// Replaces the search tabs' layout params outright: full width, wrapped height, padding at
		// both sides and 1.7 times topMargin on top, e.g. 20 gives 34.
		RelativeLayout.LayoutParams rmlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rmlp.setMargins(margin, (int) (topMargin * 1.7), margin, 0);
		searchTabs.setLayoutParams(rmlp);

	}

	protected void styleCancelButton() {
		
		ButtonDrawable ans = createCancelDrawable();
		cancelButton.setBackgroundDrawable(ans);
		int expectedWidth = (int) ((screenWidth * 0.15f));
		int expectedHeight = BitmapUtils.scaleFromRatio(false, ans.getBaseWidth(),
				ans.getBaseHeight(), expectedWidth);

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) cancelButton
				.getLayoutParams();
		mlp.height = expectedHeight;
		mlp.width = expectedWidth;
		// Same sizing as the confirm button, plus padding at the sides and topMargin above and
		// below.
		mlp.setMargins(padding, topMargin, padding, topMargin);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (expectedHeight * 0.55f));
	}

	/**
	 * Each button's drawable comes from its own overridable hook; both default to the same
	 * ButtonDrawable.
	 */
	protected ButtonDrawable createCancelDrawable() {
		return new ButtonDrawable(ButtonState.PRESSED, 64, 63, true);
	}

}
