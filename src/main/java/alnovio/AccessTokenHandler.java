/*
 * Applies, on the handler's thread, the messages posted by the token-fetching thread. What 0 tells
 * the listener a lengthy operation began, and any other value tells it the operation ended. 1
 * carries an error text and fails the sign-in, 2 carries the token and completes it, and 3 carries
 * an intent the user must resolve.
 */
package alnovio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class AccessTokenHandler extends Handler
{
	final GooglePlusManager owner;
	
	AccessTokenHandler(GooglePlusManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		Logger.debug(GooglePlusManager.logTag, "GetTokenHandler received what:" + msg.what);

    	if (owner.listener != null)
    	{
    		if (msg.what == 0)
    		{
    			owner.listener.onLengthyOperationStarted(3);
    		}
    		else
    		{
    			owner.listener.onLengthyOperationEnded(3);
    		}
    	}

		switch (msg.what)
		{
			case 1:
				
				String errorMessage = (String)msg.obj; 
				Logger.debug(GooglePlusManager.logTag, "error message:" + errorMessage);
				
				// Cleared before notifying because the listener's failure handling calls signOut,
				// which GooglePlusManager ignores while this flag is set.
				GooglePlusManager.isGeneratingToken = false;
				owner.notifyFailed();
				
				break;
				
			case 2:
				
				GooglePlusManager.accessToken = (String)msg.obj;
				GooglePlusManager.isGeneratingToken = false;
				
				Logger.debug(GooglePlusManager.logTag, "access token received");

				owner.notifyConnected();
				
				// reset saved state, as it is no longer needed
				owner.savedState = null;
				
				break;

			case 3:
				
				if (owner.activity != null)
	            {
	            	owner.activity.startActivityForResult((Intent)msg.obj, 8001);
	            }
				
				break;
		}
	}
}
