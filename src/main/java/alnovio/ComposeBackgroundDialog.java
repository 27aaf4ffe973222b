/*
 * A variant of InputDialog that supplies its own background shape and confirm-button drawable.
 * Both constructors only pass their arguments through to InputDialog.
 */
package alnovio;

import android.graphics.drawable.Drawable;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public class ComposeBackgroundDialog extends InputDialog
{

	public ComposeBackgroundDialog(BaseActivity context) {
		super(context);
	}
	
	public ComposeBackgroundDialog(BaseActivity context, PlayerInfo player) {
		super(context, player);
	}
	
	@Override
	protected Drawable createBackground() {
		return getContext().getResources().getDrawable(R.drawable.compose_bg_shape);
	}

	@Override
	protected ButtonDrawable createConfirmDrawable() {
		return new ButtonDrawable(ButtonState.PRESSED, 103, 102, true);
	}
}
