/*
 * Runs on the UI thread to rebuild the actions page of the fragment that owns the callback's
 * adapter.
 */
package alnovio;

class RefreshRunnable implements Runnable
    {
		final MenuDataCallback callback;
		RefreshRunnable(MenuDataCallback callback){
			this.callback = callback;
		}
    	
    	    @Override
    	    public void run()
    	    {
    	      callback.adapter.fragment.rebuildActionsPage();
    	    }
    	}
