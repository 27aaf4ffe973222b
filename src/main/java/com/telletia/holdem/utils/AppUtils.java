/*
 * Static helpers that keep the vibration and notification switches in the AppGenUtils flags and
 * persist each one as a single byte, 1 for on and 0 for off, under its own key in
 * DataStoredManager.
 */
package com.telletia.holdem.utils;

import android.content.Context;
import android.os.Vibrator;

import com.telletia.holdem.widget.WidgetService;
import com.telletia.infra.utils.AppGenUtils;

public abstract class AppUtils extends AppGenUtils
{
	public static void setVibrationEnabled(boolean isVibrationEnabled, DataStoredManager db)
	{
		// The static flag is what vibrateDevice reads, so the change takes effect at once, before
		// the stored byte is read back.
		AppGenUtils.isVibrationEnabled = isVibrationEnabled;
		byte enabledByte = (byte)(isVibrationEnabled ? 1 : 0);
		db.update("Vibration", new byte[]{enabledByte});
	}
	
	
	public static void vibrateDevice(Context context) 
	{
		if (isVibrationEnabled)
		{
			Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for a fixed 300 milliseconds, and only when the flag set above is on.
			vibrator.vibrate(300);
		}
	}
	
	public static void setNotificationsEnabled(boolean isEnabled , DataStoredManager db)
	{
		AppGenUtils.isNotificationsEnabled = isEnabled;
		// Reads the flag just assigned, so the stored byte always matches isEnabled.
		byte enabledByte = (byte)(isNotificationsEnabled ? 1 : 0);
		db.update("Notifications", new byte[]{enabledByte});
		
		// The widget service is told after the flag and the stored byte are written.
		WidgetService.updateNotificationPolicy(isEnabled);
	}
}
