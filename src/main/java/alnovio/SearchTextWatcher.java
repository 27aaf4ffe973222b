/*
 * Each text change hands the whole current query to the contact adapter's filter; the before and
 * after callbacks do nothing.
 */
package alnovio;

import android.text.Editable;
import android.text.TextWatcher;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

/**
 * Filters the invite dialog's contacts by the search field's text as it changes.
 */
public class SearchTextWatcher implements TextWatcher
{
	final InviteFriendsDialog dialog;

	public SearchTextWatcher(InviteFriendsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		ContactListAdapter adapter = InviteFriendsDialog.getContactAdapter(this.dialog);
		// Until the dialog has a contact adapter, typing is ignored and nothing is filtered.
		if (adapter != null)
		{
			adapter.getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
