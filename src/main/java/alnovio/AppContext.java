/*
 * One shared instance, reachable under three field names, looks up the running BaseApplication on
 * every call instead of keeping its factories. Each getter therefore returns what the application
 * holds at that moment, and the several Preferences and AnalyticsConfig getters route to the same
 * two lookups.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Reaches the application's factories: the service and dialog factory (Preferences) and the skin
 * factory (AnalyticsConfig).
 */
public final class AppContext {

	public static final AppContext INSTANCE = new AppContext();
	public static final AppContext instance = INSTANCE;
	public static final AppContext current = INSTANCE;

	private AppContext() {
	}

	public Preferences get() {
		return BaseApplication.getInstance().getPreferences();
	}

	public Preferences getDialogFactory() {
		return get();
	}

	public Preferences getButtonFactory() {
		return get();
	}

	public AnalyticsConfig getUiFactory() {
		return BaseApplication.getInstance().getAnalyticsConfig();
	}

	public AnalyticsConfig getSkinFactory() {
		return getUiFactory();
	}

	public AnalyticsConfig getScreenFactory() {
		return getUiFactory();
	}

	public AnalyticsConfig getStyle() {
		return getUiFactory();
	}

	/**
	 * The only state kept here, created once along with the instance.
	 */
	private final LobbyLayoutBuilder layoutBuilder = new LobbyLayoutBuilder();

	public LobbyLayoutBuilder getLayoutBuilder() {
		return layoutBuilder;
	}
}
