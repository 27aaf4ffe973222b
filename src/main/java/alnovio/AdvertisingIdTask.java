/*
 * Reads the device advertising ID and limit-tracking flag, blocking whichever thread runs it, and
 * reports the result to an optional callback. Each caught exception is logged and handed to
 * onAdvertisingIdFailed. On success the callback gets the info, and the method returns before the
 * failure call.
 */
package alnovio;

import android.content.Context;

import java.io.IOException;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

final class AdvertisingIdTask implements Runnable
{
	final Context context;
	final AdvertisingIdCallback callback;
	
	AdvertisingIdTask(Context context, AdvertisingIdCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		Exception e = null;
		
		try
		{
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);

			Logger.debug(GooglePlusManager.logTag, "Got advertising info: id = ", info.getId(), ", limit tracking = ", info.isLimitAdTrackingEnabled());
			
			if (callback != null)
			{
				callback.onAdvertisingIdReceived(info);
			}

			// Because the success callback runs inside the try, an exception it throws is caught
			// below and also reported as a failure.
			return;
		}
		catch (IllegalStateException ise)
		{
			e = ise;
			Logger.logException(GooglePlusManager.logTag, ise);
		}
		catch (GooglePlayServicesRepairableException grpe)
		{
			e = grpe;
			Logger.logException(GooglePlusManager.logTag, grpe);
		}
		catch (IOException ioe)
		{
			e = ioe;
			Logger.logException(GooglePlusManager.logTag, ioe);
		}
		catch (GooglePlayServicesNotAvailableException ge)
		{
			e = ge;
			Logger.logException(GooglePlusManager.logTag, ge);
		}
		catch (Exception ex)
		{
			e = ex;
			Logger.logException(GooglePlusManager.logTag, ex);
		}
		
		if (callback != null)
		{
			callback.onAdvertisingIdFailed(e);
		}
	}
}
