package alnovio;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.telletia.infra.application.BaseApplication;

import java.util.List;

public class PackageUtils {

	private final static String TAG = PackageUtils.class.getSimpleName();
	
	/**
	 * Applies the source window's system UI visibility, with fullscreen and
	 * immersive sticky added, to the destination window.
	 * 
	 * @param source source Window.
	 * @param desti destination Window.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void copyImmersiveFlags(Window source, Window desti) {
		// Below API 19 the destination window is left unchanged.
		if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
			int currentVis = source.getDecorView().getSystemUiVisibility();
			
			// Each flag is a single bit, so the XOR runs only when the bit is clear, and then it
			// sets it. All other source bits are copied as they are.
			if ((currentVis & View.SYSTEM_UI_FLAG_FULLSCREEN) <= 0) {
				currentVis = currentVis ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
			}

			if ((currentVis & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) <= 0) {
				currentVis = currentVis ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			desti.getDecorView().setSystemUiVisibility(currentVis);
		}
	}

	
	/**
	 * Get the current client name, defined in the format #@_____@_____.
	 * Unless full_name is true, only the third "@"-separated token is returned,
	 * or null if there are fewer than three tokens.
	 * 
	 * @param full_name whether to return the whole value
	 * @return the client name
	 */
	public static String getClientName(boolean full_name) {
		// Any failure here, including the empty-name check, is rethrown as the generic format
		// exception.
		try {
			String fullClientName = BaseApplication.getInstance().getString(StringIds.CLIENT_NAME);
			
			//Overriding string exception
			if (fullClientName.equals("")) {
				throw new IllegalArgumentException("You must override the CLIENT_NAME.XML file in your game!");
			}
			
			//Keeping only the @-delimited third token, unless full_name == true
			if (full_name == false) { 
				// split drops trailing empty tokens, so "a@b@" yields two tokens and null, while
				// "a@b@c@d" yields "c".
				String results[] = fullClientName.split("@");
				if (results==null || results.length < 3 ) {
					fullClientName = null;
				}
				else {
					fullClientName = results[2];
				}			
			}
			
			return fullClientName;
		} catch (Exception e) {
			throw new IllegalArgumentException("You have specified an illegal client name - not in format of #@_____@_____");
		}
	}
	
	/**
	 * Checks whether the third token of the client name equals the given string resource.
	 */
	public static boolean isClientName(int nameResId) {
		String clientName = getClientName(false);
		// Also reached when the client name has fewer than three tokens.
		if (TextUtils.isEmpty(clientName)) {
			Logger.log(TAG, ">>> " + "Cannot determine client name! You must set client name!");
			throw new NullPointerException("Cannot determine client name! You must set client name!");
		}

		return clientName.equals(BaseApplication.getInstance().getString(nameResId));
	}	
	
	/** Getting app version name defined in AndroidManifest.xml, parsed as a float */
	public static float getAppVersion() {
		float result = 0;
		try {
			PackageInfo info = BaseApplication.getInstance().getPackageManager().getPackageInfo(
					BaseApplication.getInstance().getPackageName(), 0);

			String version = info.versionName;

			// Only a missing package gives 0. A version name that is not a float, such as "1.2.3",
			// throws NumberFormatException to the caller.
			result = Float.parseFloat(version);

		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, e);
		}

		return result;
	}
	
	/** Getting app version code defined in AndroidManifest.xml */
	public static int getAppVersionCode() {
		// Stays 0 when the package cannot be found.
		int versionCode = 0;
		try {
			versionCode = BaseApplication.getInstance().getPackageManager().getPackageInfo
					(BaseApplication.getInstance().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}


    public static Intent getLaunchIntent(Context pContext, String pPakName) {
        Intent launchIntent = pContext.getPackageManager().getLaunchIntentForPackage(pPakName);
        if (launchIntent == null) {
            return null;
        }

        // The action, new-task flag and launcher category make the intent start the app as from
        // the home screen.
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        return launchIntent;
    }


    /**
     * Returns true if the device has an installed widget provider from pPackage.
     *
     * @param pPackage The package of the widget
     */
    public static boolean hasWidgetFromPackage(String pPackage){
        boolean returnValue = false;

        List<AppWidgetProviderInfo> infoList = null;
        // Any error while querying widget providers counts as having none.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.getInstance().getApplicationContext());
            infoList = appWidgetManager.getInstalledProviders();
        } catch (Throwable e) {
            // ignored: treated as no widgets
        }

        if(infoList != null){
            // Scans from the end and stops at the first provider from pPackage.
            for (int i = infoList.size() - 1; i >= 0; i--) {
                AppWidgetProviderInfo info = infoList.get(i);
                String packageName = info.provider.getPackageName();

                if(packageName.equals(pPackage)){
                    returnValue = true;
                    break;
                }
            }
        }

        return returnValue;
    }


	public static void submitRequest(GameMessage message) {
		// The event takes the message's own datatype as its type.
		Event event = new Event(message.getDatatype(), message);
		BaseApplication.getInstance().getSessionManager().getBus().post(event);
	}
}
