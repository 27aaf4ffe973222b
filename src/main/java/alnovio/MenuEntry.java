/*
 * One options-menu row, holding its icon, its label text and whether it is enabled.
 */
package alnovio;

import android.graphics.drawable.Drawable;

public class MenuEntry {
	public Drawable icon;
	public String label;
	public boolean enabled;
}
