/*
 * Asks the data store for a page of the rewards buddy list when a paging button is clicked: count
 * entries from start, in the given list type.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class RewardsBuddyPagingClickListener implements View.OnClickListener{
	
	final RewardsBuddyListAdapter adapter;
        
    /**
     * Fixed at construction, so a paging button always requests the page computed when getView
     * built it.
     */
    private int start;
    private int count;
    private int listType ;

    public RewardsBuddyPagingClickListener(RewardsBuddyListAdapter a,int s, int c,int t) {
        super();
	    adapter = a;
	    start = s;
	    count = c;
        listType = t;
    }

	@Override
	public void onClick(View v) {
		// Clicks are dropped while loading is true. This listener only ever sets the flag.
		if(!adapter.fragment.loading){
			BaseApplication.getInstance().getDataStore().sendGrid(start, count, listType,1);
			adapter.fragment.loading = true;
		}
	}
	
	

}
