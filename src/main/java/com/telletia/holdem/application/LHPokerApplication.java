package com.telletia.holdem.application;

/**
 * Variant reporting the "LiveHoldem" key with four different factories; everything else is
 * inherited from TelletiaPokerApplication.
 */
public class LHPokerApplication extends TelletiaPokerApplication {

	@Override
	public String getApiKey()
	{
		return "LiveHoldem";
	}

	@Override
	protected alnovio.AnalyticsConfig createAnalyticsConfig()
	{
		return new alnovio.OpeningScreenFactory();
	}

	@Override
	protected alnovio.Preferences createPreferences()
	{
		return new alnovio.DefaultGameUiFactory();
	}

	@Override
	protected alnovio.NetworkConfig createNetworkConfig()
	{
		return new alnovio.BasicGameUiFactory();
	}

	@Override
	protected alnovio.FileCache createFileCache()
	{
		return new alnovio.SelectAddressIntentFactory();
	}

}
