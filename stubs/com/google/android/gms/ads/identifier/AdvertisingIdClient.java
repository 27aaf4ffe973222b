// Stand-in for Google Play services' AdvertisingIdClient: the id is -Dstandin.google.adid; without it the services report themselves unavailable.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import java.io.IOException;

public class AdvertisingIdClient {
	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		/**
		 * Always false, whatever the device setting that Play services would report.
		 */
		public boolean isLimitAdTrackingEnabled() {
			return false;
		}
	}

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		String id = System.getProperty("standin.google.adid");
		if (id == null)
			throw new GooglePlayServicesNotAvailableException(9);
		return new Info(id);
	}
}
