/*
 * Singleton around the system vibrator. init must run before isAvailable or reset can find a
 * vibrator, and release cancels any vibration and drops the reference. The on/off choice is stored
 * in CacheManager under Vibration, and generateId returns a new random UUID string on each call.
 */
package alnovio;

import android.content.Context;
import android.os.Vibrator;

import com.telletia.infra.application.BaseApplication;

import java.util.UUID;

/**
 * Makes the device id, and drives the vibration setting: reset() vibrates once when it is on.
 */
public enum IdGenerator {
	INSTANCE;

	private Vibrator vibrator;

	public void init() {
		vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public String generateId() {
		return UUID.randomUUID().toString();
	}

	public boolean isAvailable() {
		return vibrator != null && vibrator.hasVibrator();
	}

	public boolean isEnabled() {
		// Anything except the exact string false counts as on, so an unset value leaves vibration
		// enabled.
		return !"false".equals(CacheManager.INSTANCE.getString("Vibration"));
	}

	public void setEnabled(boolean enabled) {
		CacheManager.INSTANCE.putString("Vibration", String.valueOf(enabled));
	}

	public void reset() {
		if (isAvailable() && isEnabled()) {
			vibrator.vibrate(300);
		}
	}

	public void release() {
		if (vibrator != null) {
			vibrator.cancel();
		}
		vibrator = null;
	}
}
