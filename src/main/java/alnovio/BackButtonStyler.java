/*
 * Sizes a BackButton from the screen height and gives it a ButtonDrawable background. initSizes
 * must run first: it creates the background and stores height in applyStyle and width in
 * buttonWidth, which applySize then copies into the layout params.
 */
package alnovio;

import android.view.ViewGroup;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.button.BackButton;

public class BackButtonStyler {

	protected BackButton button;
	protected ButtonDrawable background;

	public BackButtonStyler(BackButton button) {
		this.button = button;
		initSizes();
		applySize();
	}
	
	private void applySize() {
		// If either dimension is not positive, the layout and background are left untouched.
		if (button.buttonWidth <= 0 || button.applyStyle <= 0)
			return;
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
		mlp.width = (int) button.buttonWidth;
		mlp.height = (int) button.applyStyle;
		applyMargins(mlp);
		button.setBackgroundDrawable(background);
	}

	protected ButtonDrawable createBackground() {
		return new ButtonDrawable(ButtonState.PRESSED, 4, 5, true);
	}

	protected void applyMargins(ViewGroup.MarginLayoutParams mlp) {
		double factor = 0.15;
		// Top and right margins are 15% of the height, e.g. 110 gives 16.
		int i = (int)(button.applyStyle * factor);
		mlp.setMargins(0, i, i,0);
	}

	protected void initSizes() {
		background = createBackground();
		float height = BaseApplication.getInstance().getScreen().getHeight();
		float variable = height*0.11f;
		// Height is 11% of screen height with a floor of 20, e.g. 1000 gives 110 and 150 gives 20;
		// width keeps the background's base proportions.
		button.applyStyle = variable < 20.0f ? 20.0f : variable;
		float bgRatio = button.applyStyle / background.getBaseHeight();
	    button.buttonWidth = bgRatio * background.getBaseWidth();
	}
}
