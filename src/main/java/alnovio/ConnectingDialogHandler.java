/*
 * Turns received game settings into connector settings for each game type and registers each one
 * under a view id through putHost. Every type uses the host address from defaultSettings, together
 * with that type's current port and its full port array. A type whose port array is null or empty
 * is skipped and registers nothing. Tournament and platinum get their own translated connecting
 * titles, while cash, rush, omaha, fast and ultimate all share the CONNECTING_TO_TABLES title.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class ConnectingDialogHandler extends ServerSwitchManager
{
	@Override
	protected void onGameSettings(BaseGameSettings data)
	{
		// The settings must be a GameSettings; any other BaseGameSettings throws ClassCastException.
		GameSettings gameSettings = (GameSettings) data;
		
		// The data store is used here only to translate the title keys.
		BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
		String host = defaultSettings.getAddress();
		// For example, with a cashPorts array of two ports, the cash entry gets getCashPort() as
		// its port and the two-element array as its port list.
		if (gameSettings.cashPorts != null && gameSettings.cashPorts.length > 0)
		{
			String title = dataStore.translate("CONNECTING_TO_TABLES");
			ConnectorSettings settings = new ConnectorSettings(host, gameSettings.getCashPort(), gameSettings.cashPorts, title);
			putHost(R.id.host_cash, settings);
		}
		if (gameSettings.tournamentPorts != null && gameSettings.tournamentPorts.length > 0)
		{
			String title = dataStore.translate("CONNECTING_TO_TOUR");
			ConnectorSettings settings = new ConnectorSettings(host, gameSettings.getTournamentPort(), gameSettings.tournamentPorts, title);
			putHost(R.id.host_tournaments, settings);
		}
		if (gameSettings.platinumPorts != null && gameSettings.platinumPorts.length > 0)
		{
			String title = dataStore.translate("CONNECTING_TO_PLATINUM");
			ConnectorSettings settings = new ConnectorSettings(host, gameSettings.getPlatinumPort(), gameSettings.platinumPorts, title);
			putHost(R.id.host_platinum, settings);
		}
		if (gameSettings.rushPorts != null && gameSettings.rushPorts.length > 0)
		{
			String title = dataStore.translate("CONNECTING_TO_TABLES");
			ConnectorSettings settings = new ConnectorSettings(host, gameSettings.getRushPort(), gameSettings.rushPorts, title);
			putHost(R.id.host_rush, settings);
		}
		if (gameSettings.omahaPorts != null && gameSettings.omahaPorts.length > 0)
		{
			String title = dataStore.translate("CONNECTING_TO_TABLES");
			ConnectorSettings settings = new ConnectorSettings(host, gameSettings.getOmahaPort(), gameSettings.omahaPorts, title);
			putHost(R.id.host_omaha, settings);
		}
		if (gameSettings.fastTablesPorts != null && gameSettings.fastTablesPorts.length > 0)
		{
			String title = dataStore.translate("CONNECTING_TO_TABLES");
			ConnectorSettings settings = new ConnectorSettings(host, gameSettings.getFastTablesPort(), gameSettings.fastTablesPorts, title);
			putHost(R.id.host_fast, settings);
		}
		if (gameSettings.ultimateSinglePlayerPorts != null && gameSettings.ultimateSinglePlayerPorts.length > 0)
		{
			String title = dataStore.translate("CONNECTING_TO_TABLES");
			ConnectorSettings settings = new ConnectorSettings(host, gameSettings.getUltimatePort(), gameSettings.ultimateSinglePlayerPorts, title);
			putHost(R.id.ultimate, settings);
		}
			
	}
}
