/*
 * Inbox presenter whose screen-size hook returns a pressed-state button drawable built from fixed
 * arguments.
 */
package alnovio;

import android.graphics.drawable.Drawable;

public class ButtonPage extends InboxPresenter
{

	public ButtonPage(BaseFragment fragment)
	{
		super(fragment);
	}

	@Override
	protected Drawable loadScreenSize()
	{
		return new ButtonDrawable(ButtonState.PRESSED, 109, 108, true);
	}

}
