/*
 * Dismiss listener that ScreenController attaches to each popup dialog it builds; it releases the
 * dialog and advances the shared queue.
 */
package alnovio;

import android.content.DialogInterface;

import java.util.Vector;

public class PopupDismissHandler implements DialogInterface.OnDismissListener {

	protected ServerPopupInfo popup;
	final ScreenController screen;
	
	public PopupDismissHandler(ScreenController screen, ServerPopupInfo popup) {
		this.screen = screen;
		this.popup = popup;
	}
	
	public void onDismiss(DialogInterface dialog) {
		Logger.log(this, "dismissing popup");
		if (this.screen.popupDialog == dialog)this.screen.popupDialog = null;
		Vector<ServerPopupInfo> popups = this.screen.runChildren();
		if (this.screen.activity != null) {
			// The dismissed popup is still queued here, so size minus one is reported: a queue of
			// 3 reports 2, an empty queue reports -1.
			this.screen.activity.updatePopupCount(popup, popups.size()-1);
		}
		if (!popups.isEmpty()) {
			popups.removeElement(this.popup);
			// The next popup is shown only while the controller is resumed; otherwise doWork picks
			// it up later.
			if (this.screen.resumed)this.screen.showNextPopup();
		}
	}
}
