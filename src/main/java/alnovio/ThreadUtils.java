/*
 * Tells whether a thread is the Android main thread by comparing thread ids; null gives false.
 */
package alnovio;

import android.os.Looper;

public class ThreadUtils {

	public static boolean isMainThread(Thread thread){
		boolean isMainThread = false;
		if (thread != null && Looper.getMainLooper().getThread().getId() == thread.getId()) {
			isMainThread = true;
		}
		return isMainThread;
	}
	
}
