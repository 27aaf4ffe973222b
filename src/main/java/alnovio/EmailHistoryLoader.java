package alnovio;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-mail addresses of the accounts on the device, each once, in the order the device lists
 * them.
 */
public class EmailHistoryLoader {

	public List<String> loadEmails(Context context) {
		List<String> emails = new ArrayList<String>();
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name)) {
				emails.add(account.name);
			}
		}
		return emails;
	}
}
