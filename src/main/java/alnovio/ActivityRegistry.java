package alnovio;

/**
 * Counts the started activities and tells its listeners when the app goes to the background
 * (none started) or comes back to the foreground.
 */
public class ActivityRegistry extends EventDispatcher {
	private static final ActivityRegistry instance = new ActivityRegistry();
	private int started;

	public static ActivityRegistry getInstance() {
		return instance;
	}

	public void onActivityStarted() {
		if (started++ == 0) {
			dispatch(new AppStateEvent(AppState.FOREGROUND));
		}
	}

	public void onActivityStopped() {
		if (started > 0 && --started == 0) {
			dispatch(new AppStateEvent(AppState.BACKGROUND));
		}
	}
}
