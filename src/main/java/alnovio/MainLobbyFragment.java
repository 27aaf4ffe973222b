/*
 * On each resume, reports the main lobby and plays the lobby-entering sound. It then refreshes the
 * sale menu's visibility, assuming a DPBaseMenuActivity host.
 */
package alnovio;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

public class MainLobbyFragment extends LobbyFragment{

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsReporter.reportScreen("Main Lobby");
		((DPBaseMenuActivity) getBaseActivity()).playEnteringLobbySound();
		((DPBaseMenuActivity) getBaseActivity()).getSaleTopMenuLogic().refreshVisibility();
	}
	

}
