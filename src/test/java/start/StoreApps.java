/*
 * Sets up a Robolectric host so the app finds its billing peers. install adds a package record for
 * com.google.android.gms. For each of two billing bind actions, it also registers a resolvable
 * service in com.android.vending whose binder comes from a Robolectric-built service instance.
 * AmazonBuild is an application subclass that rewrites one string resource, so the app reads a
 * different client name. install reads the application from RuntimeEnvironment, so it must run
 * after that application exists.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.MarketBillingService;
import com.android.vending.billing.PlayBillingService;
import com.telletia.holdem.application.LHPokerApplication;
import com.telletia.liveholdempro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The host's store apps for the start: Google Play services, and the Play Store's billing services (stand-ins that answer unpaid). */
final class StoreApps {
	private StoreApps() {
	}

	/** The application as its Amazon build names itself (the start's -Dstore=Amazon): the third part of its client name is the Amazon one. */
	public static class AmazonBuild extends LHPokerApplication {
		/**
		 * Built on the first getResources call and reused afterwards; null until then.
		 */
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources r = super.getResources();
				// Wraps the same assets, metrics and configuration, so lookups match the base
				// resources except for the getString override below.
				resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only R.string.client_name changes: its "@Google" part becomes "@" plus
						// amazon_client_name, so "x@Google" with amazon_client_name "y" reads
						// "x@y". Other ids, and getters not overridden here such as getText, pass
						// through unchanged.
						return id == R.string.client_name ? super.getString(id).replace("@Google", "@" + super.getString(R.string.amazon_client_name)) : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	static void install() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		gms.applicationInfo = new ApplicationInfo();
		gms.applicationInfo.packageName = gms.packageName;
		// Only the package record is added; no components are registered under it.
		pm.installPackage(gms);
		bind(app, pm, "com.android.vending.billing.InAppBillingService.BIND", PlayBillingService.class);
		bind(app, pm, "com.android.vending.billing.MarketBillingService.BIND", MarketBillingService.class);
	}

	private static void bind(Application app, ShadowPackageManager pm, String action, Class<? extends Service> service) {
		// The same intent object serves both registrations below, so resolving and binding answer
		// for this action aimed at com.android.vending.
		Intent intent = new Intent(action).setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = service.getName();
		// Makes service queries for this intent return the given class, so code that looks the
		// service up before binding finds it.
		pm.addResolveInfoForIntent(intent, info);
		// setupService creates the service and runs its onCreate. The binder returned by its
		// onBind is what bindService hands back for this intent, under this component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", service.getName()),
				Robolectric.setupService(service).onBind(intent));
	}
}
