/*
 * Mutable settings that PlayerInfoDialog.styleButton reads to dress one action button: background
 * images, an optional icon, a click listener and a translation key, where -1 and null mean unset.
 */
package alnovio;

import android.view.View;

class ButtonConfig {
	final PlayerInfoDialog dialog;

	ButtonConfig(PlayerInfoDialog dialog) {
		this.dialog = dialog;
		imageId = -1;
		pressedImageId = -1;
		iconId = -1;
		clickListener = null;
		labelKey = null;
	}

	public int imageId;
	public int pressedImageId;
	public int iconId;
	public View.OnClickListener clickListener;
	public String labelKey;
}
