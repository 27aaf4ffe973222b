/*
 * Holds the widget references for the change form, adding the body container to the ones inherited
 * from ChangeFormViews.
 */
package alnovio;

import android.view.View;

public class ChangeNickPassViews extends ChangeFormViews
{
	public View body;
	
	protected ChangeNickPassViews() {
		super();
	}
}
