/*
 * Lazily created singleton that, once detect has run, reports whether this launch is the first
 * after install or the first after a version change. detect reads the package version code,
 * compares it with the code stored in private preferences and then overwrites the stored code. If
 * cached game settings already exist, it turns a suspected first run into an update. Both getters
 * return false until detect runs.
 */
package alnovio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Detects whether this is the first run after installation or after an update.
 */
public class FirstRunDetector{
	
	private static FirstRunDetector INSTANCE = null;
	
	private final String prefsName = "FTRD";
	private final String versionKey = "vc";
	private boolean firstRun = false;
	private boolean updated = false;
	
	private FirstRunDetector(){
	}
	
	public static FirstRunDetector getInstance() {
		// Double-checked locking: the outer check skips the lock once the instance exists.
		if(INSTANCE==null){
			synchronized (FirstRunDetector.class) {
				if(INSTANCE==null){
					INSTANCE = new FirstRunDetector();
				}
			}
		}
		
		return INSTANCE;
	}
	
	/**
	 * Clearing the instance makes the next getInstance start with both flags false.
	 */
	public static synchronized void reset(Context context){
		INSTANCE = null;
	}
	
	private void saveVersionCode(Context context, int code){
		SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(versionKey, code);
		editor.commit();
	}

	/**
	 * Loads the current version code and compares to the saved version code,
	 * then saves the current one.
	 */
	public void detect(Context context){
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int packageVersionCode = packageInfo.versionCode;
			SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// A missing key reads as 0, which marks a first install. For example, saved 41 with
			// current 42 gives updated, and saved 42 with current 42 gives neither.
			int savedVersionCode = preferences.getInt(versionKey, 0);
			// The new code is stored before the flags are set, so a second detect in the same
			// version reports neither a first run nor an update.
			saveVersionCode(context, packageVersionCode);
			Logger.debug("STARTUP_FIRSTRUNDETECTOR", "current version:"+packageVersionCode +" saved version:"+savedVersionCode);
			if(savedVersionCode==0){
				firstRun = true;
				updated = false;
			}
			else{
				firstRun = false;
				updated = savedVersionCode!=packageVersionCode;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			firstRun = false;
			updated = false;
			Logger.error(this,e, "cannot check version code");
		}
		
		// Stored game settings mean the app ran before, so treat it as an update
		if(firstRun){
			CacheManager cm = CacheManager.INSTANCE;
			String gameSettingsAsString = cm.getString("GameSettingsString");
			if(gameSettingsAsString!=null){
				Logger.debug("STARTUP_FIRSTRUNDETECTOR", "no flag found, yet game-settings exists so it is not a first time run");
				firstRun = false;
				updated = true;
			}
		}
		
		Logger.debug("STARTUP_FIRSTRUNDETECTOR", "identified first run after install:"+isFirstInstall());
		Logger.debug("STARTUP_FIRSTRUNDETECTOR", "identified first run after update:"+isUpdate());
	}
	
	public boolean isUpdate(){
		return updated;
	}
	
	public boolean isFirstInstall(){
		return firstRun;
	}

}
