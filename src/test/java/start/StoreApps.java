package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.MarketBillingService;
import com.android.vending.billing.PlayBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The host's store apps for the start: Google Play services, and the Play Store's billing services (stand-ins that answer unpaid). */
final class StoreApps {
	private StoreApps() {
	}

	static void install() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		gms.applicationInfo = new ApplicationInfo();
		gms.applicationInfo.packageName = gms.packageName;
		pm.installPackage(gms);
		bind(app, pm, "com.android.vending.billing.InAppBillingService.BIND", PlayBillingService.class);
		bind(app, pm, "com.android.vending.billing.MarketBillingService.BIND", MarketBillingService.class);
	}

	private static void bind(Application app, ShadowPackageManager pm, String action, Class<? extends Service> service) {
		Intent intent = new Intent(action).setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = service.getName();
		pm.addResolveInfoForIntent(intent, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", service.getName()),
				Robolectric.setupService(service).onBind(intent));
	}
}
