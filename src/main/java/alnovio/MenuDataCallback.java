/*
 * Account listener for avatar uploads started from the actions list. Only a successful request
 * does anything: it posts a RefreshRunnable to the UI thread so the action list is rebuilt.
 * Started, failed and continued events are ignored.
 */
package alnovio;

import android.support.v4.app.FragmentActivity;

class MenuDataCallback implements AccountSettings
    {
    	final ActionListAdapter adapter;
	
    	MenuDataCallback(ActionListAdapter adapter){
    		this.adapter = adapter;
    	}
    	
    	    @Override
    	    public void onRequestStarted(AccountInfo account)
    	    {
    	    }
    	
    	    @Override
    	    public void onRequestFailed(AccountInfo account, ErrorCode result, String message)
    	    {
    	    }
    	
    	    @Override
    	    public void onRequestSucceeded(AccountInfo account, AccountProfile info)
    	    {
    	        FragmentActivity activity = adapter.fragment.getActivity();
    	        // getActivity returns null once the fragment is detached, and in that case no
    	        // refresh is posted.
    	        if (activity != null)
    	        {
    	          activity.runOnUiThread(new RefreshRunnable(this));
    	        }
    	    }
    	
    	    @Override
    	    public void onRequestContinued(AccountInfo account, AccountProfile info)
    	    {
    	    }
    	}
