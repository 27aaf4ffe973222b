package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Collects the application's crash reports: breadcrumb lines and exceptions, written to the log
 * once initialized.
 */
public class CrashReporter {

	private static final CrashReporter instance = new CrashReporter();
	private boolean initialized;

	public static CrashReporter getInstance() {
		return instance;
	}

	public static void init(BaseApplication application) {
		instance.initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public static void log(String line) {
		if (instance.initialized) {
			Logger.info("CrashReporter", line);
		}
	}

	public static void logException(Throwable error) {
		if (instance.initialized) {
			Logger.error("CrashReporter", error);
		}
	}
}
