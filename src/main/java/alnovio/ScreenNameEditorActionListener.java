/*
 * Editor action handler for the screen name field, whose IME action is set to go. For any action
 * it hides the soft keyboard and clicks submit, returning the click result.
 */
package alnovio;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ScreenNameEditorActionListener implements TextView.OnEditorActionListener
{

	final ChangeCredentialsFragment owner;

	ScreenNameEditorActionListener(ChangeCredentialsFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		InputMethodManager imm = (InputMethodManager) owner.getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		return owner.views.submitButton.performClick();
	}
}
