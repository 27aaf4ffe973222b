/*
 * Click handler for a rewards tab that selects the tab and moves the pager to the page with the
 * same index.
 */
package alnovio;

import android.view.View;

class RewardsTabClickListener implements android.view.View.OnClickListener {
    final RewardsFragment fragment;
    final int index;

    RewardsTabClickListener(RewardsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
    	// A click on the tab already shown does nothing.
    	if (fragment.selectedTab != index)
    	{
	        fragment.selectTab(index);
            RewardsViewHolder holder = fragment.getViewHolder();
    		holder.pager.setCurrentItem(index);
    	}
    }
}
