/*
 * Reaches the screen through the button listener and shows the paytable button again at once,
 * since the fade-in lasts zero seconds.
 */
package alnovio;

import android.content.DialogInterface;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class PaytableDismissListener implements DialogInterface.OnDismissListener {
	 final PaytableButtonListener listener;

	PaytableDismissListener(PaytableButtonListener callbackListener) {
		 this.listener = callbackListener;
	}
	 
	@Override
	public void onDismiss(DialogInterface dialog) {
		listener.screen.paytableButton.addAction(Actions.fadeIn(0.0f));
    }
}
