/*
 * Click listener for one hall of fame tab.
 */
package alnovio;

import android.view.View;

/**
 * a class to attach click behavior to tabs
 */
class HallOfFameTabClickListener implements View.OnClickListener {
	final HallOfFameFragment fragment;
	final int tabIndex;
	
	HallOfFameTabClickListener(HallOfFameFragment fragment, int tabIndex){
		this.fragment = fragment;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected does nothing. Otherwise the fragment selects
		// that tab and the pager moves to the same index.
		if(fragment.selectedTab != tabIndex){
			fragment.selectTab(tabIndex);
			LeaderboardHolder holder = fragment.getHolder();
			holder.tabsPager.setCurrentItem(tabIndex);
		}
	}
}
