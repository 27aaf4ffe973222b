package alnovio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

/**
 * Static class. Calculates the activity to launch on startup,
 * based on the received startup parameters.
 * All functionality is provided via this class's static methods. 
 */
public class StartupIntents {

	/**
	 * Applies component name to an intent. If the app is already initialized:
	 * the intent component name is the current activity.
	 * 
	 * Otherwise the intent is just another instance
	 * of an unformatted Main-Activity.
	 */
	private static void applyComponent(Context context, Intent intent) {
		// If the app is running, the intent targets the current activity of this package. If not,
		// it uses the package launch component with MAIN/LAUNCHER, like a normal app launch.
		if (BaseApplication.initialized) {
			ComponentName componentName = new ComponentName(context.getPackageName(),BaseActivity.getCurrentActivityName());
			intent.setComponent(componentName);
		} else {
			Intent defaultAppLaunchIntent = PackageUtils.getLaunchIntent(context,context.getPackageName());
			ComponentName componentName = defaultAppLaunchIntent.getComponent();
			intent.setComponent(componentName);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
		}
	}


	/**
	 * Generates an Intent that opens a given screen.
	 */
	private static Intent buildScreenIntent(Context context, int externalScreenId, int collapseKey, String params) {
		Intent intent = new Intent();
		applyComponent(context, intent);
		
		// A screen id of -1 is replaced with 15.
		if(externalScreenId==-1){
			Logger.error("STARTUP_INTENTGEN", new Object[]{"invalid screen number. reverting to screen number:15"});
			externalScreenId = 15;
		}

		// 'screenParams' is added only when params exist, so whatever reads these extras must
		// handle it being absent.
		intent.putExtra("packageName", context.getPackageName());
		intent.putExtra("externalNeedToJump", true);
		intent.putExtra("ExternalScreenId", externalScreenId);
		intent.putExtra("collapse_key", collapseKey);
		if (params != null) {
			intent.putExtra("screenParams", params);
		}
		return intent;
	}
	

	/**
	 * Generates an Intent that just launches the app, without any extras.
	 */
	private static Intent buildDefaultIntent(Context context) {
		Intent intent = new Intent();
		applyComponent(context, intent);
		return intent;
	}

	/**
	 * Generates Intent for browser, based on a deep link in the form of
	 * 'www.XYZ.com'. Returns null if no activity can handle it.
	 */
	private static Intent buildBrowseIntent(Context context, String param) {
		String guessedURL = URLUtil.guessUrl(param);
		Logger.debug("STARTUP_INTENTGEN", "generating browse intent for param:" + param + " guessed URL:" + guessedURL);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(guessedURL));
		PackageManager manager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY considers only activities that accept CATEGORY_DEFAULT, which is what
		// startActivity requires.
		ResolveInfo resolved = manager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);

		if (resolved == null) {
			Logger.error("STARTUP_INTENTGEN", new Object[]{"cannot find activity for intent. probably bad url:" + param});
			browserIntent = null;
		}
		return browserIntent;
	}

	
	protected static Intent buildIntent(Context context, StartupParams startupParams){
	    // Returns null once the params are consumed. Callers must also handle null from an
	    // unresolvable browse URL.
	    return startupParams.consumed ? null : buildIntentForAction(context, startupParams.getExternalAction());
	}

	/**
	 * Loads an Intent from the ExternalAction model.
	 * Returns null if the browse URL cannot be resolved.
	 */
	private static Intent buildIntentForAction(Context context, ExternalAction externalAction) {
		Intent intent = null;
		// A null or invalid action falls back to a plain launch.
		if (externalAction != null && externalAction.isValid()) {
			ExternalActionType externalActionType = externalAction.getType();
			switch (externalActionType) {
			case ACTION_SCREEN:
				intent = buildScreenIntent(context, externalAction.getActionId(), externalAction.getCollapseKey(),
						externalAction.getParams());
				break;
			case ACTION_BROWSE:
				intent = buildBrowseIntent(context, externalAction.getParams());
				break;
			case ACTION_UNDEFINED:
				intent = buildDefaultIntent(context);
				break;
			default:
				// Cannot get here, unless the enum is modified
				break;
			}
		} else {
			intent = buildDefaultIntent(context);
		}
		return intent;
	}

}
