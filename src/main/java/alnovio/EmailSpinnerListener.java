/*
 * Watches the recovery email spinner. Choosing its last entry hides the spinner and shows the
 * typed email field in its place. From then on validateInput reads the address from that field,
 * because it checks the field's visibility before the spinner's.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class EmailSpinnerListener implements AdapterView.OnItemSelectedListener
{

	final ChangeCredentialsFragment owner;

	EmailSpinnerListener(ChangeCredentialsFragment owner)
	{
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
	{
		// The cast assumes each spinner row view is a TextView.
		Logger.log(this, new Object[] { "position = " + position + "  selectedItemView=" + ((TextView) selectedItemView).getText() });
		// the last entry switches to typing the address manually
		if (position == (this.owner.views.emailSpinner.getCount() - 1))
		{
			Logger.log(this, new Object[] { "position = " + position + "  OTHER" });
			this.owner.views.emailSpinner.setVisibility(View.GONE);
			this.owner.views.primaryInput.setVisibility(View.VISIBLE);
			this.owner.views.primaryInput.requestFocus();
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}

}
