/*
 * Links each button state to the Android state attribute that ButtonDrawable matches.
 */
package alnovio;

public enum ButtonState
{
	PRESSED(android.R.attr.state_pressed),
	SELECTED(android.R.attr.state_selected);

	final int attr;

	ButtonState(int attr)
	{
		this.attr = attr;
	}
}
