/*
 * Reports from a login provider, identified by number: connection success or failure, and the
 * start and end of a lengthy operation.
 */
package alnovio;

public interface ThirdPartyCallback
{
	void onConnected(int thirdPartyProvider, boolean isAccountChanged, boolean willContinueConnect);
	void onConnectionFailed(int thirdPartyProvider, boolean willContinueLogin);
	
	void onLengthyOperationStarted(int thirdPartyProvider);
	void onLengthyOperationEnded(int thirdPartyProvider);
}
