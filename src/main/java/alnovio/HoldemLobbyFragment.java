/*
 * Reports the Holdem lobby screen to analytics on every resume.
 */
package alnovio;

public class HoldemLobbyFragment extends LobbyFragment{

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsReporter.reportScreen("Holdem Lobby");
	}
}
