/*
 * Declares a lobby fragment that adds nothing to LobbyFragment.
 */
package alnovio;

public class DefaultLobbyFragment extends LobbyFragment {
	
}
