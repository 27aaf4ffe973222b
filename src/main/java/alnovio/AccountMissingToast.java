/*
 * Runnable that shows a long toast joining the given message and the data store's
 * ADD_GOOGLE_ACCOUNT translation with a comma; GcmRegistrar posts it for ACCOUNT_MISSING
 * registration errors.
 */
package alnovio;

import android.content.Context;
import android.widget.Toast;

class AccountMissingToast implements Runnable
{
	final GcmRegistrar registrar;

	final Context context;
	final String message;
	final BaseDataStore dataStore;

	AccountMissingToast(GcmRegistrar registrar, Context context, String message, BaseDataStore dataStore)
	{
		this.registrar = registrar;
		this.context = context;
		this.message = message;
		this.dataStore = dataStore;
	}

	@Override
	public void run()
	{
		Toast.makeText(context, message + ", " + dataStore.translate("ADD_GOOGLE_ACCOUNT"), Toast.LENGTH_LONG).show();
	}

}
