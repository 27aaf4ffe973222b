/*
 * Runnable that shows a long toast joining the given message and the data store's INVALID_PASSWORD
 * translation with a period; GcmRegistrar posts it for AUTHENTICATION_FAILED registration errors.
 */
package alnovio;

import android.content.Context;
import android.widget.Toast;

class AuthFailedToast implements Runnable
{
	final GcmRegistrar registrar;

	final Context context;
	final String message;
	final BaseDataStore dataStore;

	AuthFailedToast(GcmRegistrar registrar, Context context, String message, BaseDataStore dataStore)
	{
		this.registrar = registrar;
		this.context = context;
		this.message = message;
		this.dataStore = dataStore;
	}

	@Override
	public void run()
	{
		Toast.makeText(context, message + ". " + dataStore.translate("INVALID_PASSWORD"), Toast.LENGTH_LONG).show();
	}

}
