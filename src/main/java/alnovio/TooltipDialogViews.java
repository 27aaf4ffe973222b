/*
 * State shared by TooltipDialogLogic and TooltipButtonListener: the bound views, the current
 * settings, a shown flag and the two animations.
 */
package alnovio;

import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TooltipDialogViews {

	public RelativeLayout tooltipLayout;
	TextView tooltipTitle;
	public Button googleButton;
	public Button fbButton;
	public TooltipDialogSettings loginData; 
	public boolean shown;
	Animation pushUpAnimation;
	Animation pushDownAnimation;
	
}
