/*
 * Supplies BaseApplication with this app's configuration: fixed API key, label, server string,
 * flags, the resolution list and one factory object for each config hook. onGameStart registers
 * three UI managers by view id, and the host-visibility setters later look up the one under
 * R.id.mng_host. The public accessors wrap the base getters in typed casts, and applyScreenSize
 * returns the global BaseApplication instance cast to this type. release clears the popup lists
 * held in GamePopupController and then resets login and dynamic-resource state.
 */
package com.telletia.holdem.application;

import android.graphics.Bitmap;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.DynamicResourceManager;
import alnovio.GamePopupController;

public class TelletiaPokerApplication extends BaseApplication
{
	/**
	 * Built from TelletiaPokerApplication.class rather than getClass(), so a subclass reports the
	 * same label through getLabel.
	 */
	private static final String logTag = TelletiaPokerApplication.class
			.getSimpleName();

	/**
	 * getResolutions hands out this same array each time, so a caller that writes into it changes
	 * what every later call returns.
	 */
	private int[] eventTypeIds = new int[]{73, 74, 80, 77, 78, 79};

	@Override
	public alnovio.GameAssetLoader getUserSession()
	{
		// Safe from recursion because initPopups calls super.getUserSession, not this override.
		return initPopups();
	}

	@Override
	public alnovio.PokerTableActions getDataStore()
	{
		return stopServices();
	}

	public static TelletiaPokerApplication applyScreenSize()
	{
		// Throws ClassCastException if the registered BaseApplication instance is not a
		// TelletiaPokerApplication.
		return (TelletiaPokerApplication) BaseApplication.getInstance();
	}

	public alnovio.PokerTableActions
			stopServices()
	{
		// Narrows the base data store to PokerTableActions; getDataStore above routes here, so
		// callers of either get the cast result.
		return (alnovio.PokerTableActions) super
				.getDataStore();
	}

	public alnovio.GameAssetLoader
			initPopups()
	{
		return (alnovio.GameAssetLoader) super
				.getUserSession();
	}

	@Override
	protected int[] getResolutions()
	{
		return eventTypeIds;
	}

	@Override
	public String getApiKey()
	{
		return "TelletiaPoker";
	}

	@Override
	public String getLabel()
	{
		return logTag;
	}

	@Override
	public String getServerUrl()
	{
		return "Holdem_Widget";
	}

	@Override
	public Bitmap getLoadingImage()
	{
		return null;
	}

	@Override
	protected alnovio.AnalyticsConfig createAnalyticsConfig()
	{
		return new alnovio.DefaultUiFactory();
	}

	@Override
	protected alnovio.FileCache createFileCache()
	{
		return new alnovio.AddressNavigationFactory();
	}

	@Override
	protected alnovio.Preferences createPreferences()
	{
		return new alnovio.GameUiFactory();
	}

	@Override
	protected alnovio.NetworkConfig createNetworkConfig()
	{
		return new alnovio.ScreenFactoryBase();
	}

	@Override
	public alnovio.ClientHub createUiContext()
	{
		return new alnovio.GameModuleRegistry();
	}

	@Override
	protected alnovio.ScaledBitmapLoader createRenderManager()
	{
		return new alnovio.BitmapResourceLoader();
	}

	@Override
	protected void onGameStart()
	{
		// Preparing UI managers

		alnovio.ManagerRegistry.register(
				R.id.mng_host,
				alnovio.ConnectingDialogHandler.class);
		// Each manager class is keyed by a view id; setHostVisibility later fetches the one under
		// R.id.mng_host, so it relies on this registration having run.
		alnovio.ManagerRegistry.register(
				R.id.mng_general,
				alnovio.GameEventHandler.class);
		alnovio.ManagerRegistry.register(
				R.id.mng_game,
				alnovio.ScreenEventHandler.class);
	}

	@Override
	public boolean isOnlineEnabled()
	{
		return true;
	}

	@Override
	public boolean isAnalyticsEnabled()
	{
		return true;
	}

	@Override
	public boolean isTablet()
	{
		return true;
	}

	public void logError(String msg)
	{
		// A fresh Throwable is created here so the logged stack trace points at this caller.
		logError(new Throwable("*StackTrace"), msg);
	}

	@Override
	public void logError(Throwable tr, String msg)
	{
		// A null throwable is replaced, so the base logger always receives a stack trace.
		super.logError((tr != null) ? tr : new Throwable("*StackTrace"),
				msg);
	}

	@Override
	public void release()
	{
		// Popup lists are emptied first, then login and resource-manager state are reset.
		clearStaticCaches();
		alnovio.LoginAction.reset();
		DynamicResourceManager.reset();
	}

	private void clearStaticCaches()
	{
		GamePopupController.activePopups.clear();
		GamePopupController.pendingPopups.clear();
	}

	public void releasePopups()
	{
		// Equivalent to setCashHostVisible(true); no popup list is touched here.
		setCashHostVisible(true);
	}

	public void setCashHostVisible(boolean value)
	{
		setHostVisibility(R.id.host_cash, value);
	}

	public void showTournamentsHost()
	{
		setTournamentsHostVisible(true);
	}

	public void setTournamentsHostVisible(boolean value)
	{
		setHostVisibility(R.id.host_tournaments, value);
	}

	public void showPlatinumHost()
	{
		setPlatinumHostVisible(true);
	}

	public void setPlatinumHostVisible(boolean value)
	{
		setHostVisibility(R.id.host_platinum, value);
	}

	public void showRushHost()
	{
		setRushHostVisible(true);
	}

	public void setRushHostVisible(boolean value)
	{
		setHostVisibility(R.id.host_rush, value);
	}

	public void showOmahaHost()
	{
		setOmahaHostVisible(true);
	}

	public void setOmahaHostVisible(boolean value)
	{
		setHostVisibility(R.id.host_omaha, value);
	}

	public void showFastHost()
	{
		setFastHostVisible(true);
	}

	public void setFastHostVisible(boolean value)
	{
		setHostVisibility(R.id.host_fast, value);
	}

	public void showUltimateHost()
	{
		setUltimateHostVisible(true);
	}

	public void setUltimateHostVisible(boolean value)
	{
		setHostVisibility(R.id.ultimate, value);
	}

	private void setHostVisibility(int id, boolean value)
	{
		// Without game settings the request is dropped; this method stores nothing to apply it
		// later.
		if (initPopups().gameSettings() != null)
		{
			// Requires the manager registered under R.id.mng_host to be a ServerSwitchManager,
			// otherwise a ClassCastException is thrown.
			alnovio.ServerSwitchManager manager = (alnovio.ServerSwitchManager) alnovio.ManagerRegistry
					.getManager(R.id.mng_host);
			manager.switchToId(id, value);
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public alnovio.FileEncoding getNavigator()
	{
		return alnovio.FileEncoding.BASE64;
	}
}
