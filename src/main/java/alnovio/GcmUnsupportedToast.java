/*
 * Runnable that shows a long toast with the given message followed by a fixed, untranslated text
 * saying the device lacks Google Cloud Messaging support.
 */
package alnovio;

import android.content.Context;
import android.widget.Toast;

class GcmUnsupportedToast implements Runnable
{
	final GcmRegistrar registrar;

	final Context context;
	final String message;

	GcmUnsupportedToast(GcmRegistrar registrar, Context context, String message)
	{
		this.registrar = registrar;
		this.context = context;
		this.message = message;
	}

	@Override
	public void run()
	{
		Toast.makeText(context, message + ", Your device doesn't currently support Google Cloud Messaging", Toast.LENGTH_LONG).show();
	}

}
