/*
 * Keeps the rewards tabs in step with the pager: selecting a page selects the tab with the same
 * index, and scroll events are ignored.
 */
package alnovio;

import android.support.v4.view.ViewPager;

class RewardsPageChangeListener implements ViewPager.OnPageChangeListener {
    final RewardsFragment fragment;

    RewardsPageChangeListener(RewardsFragment fragment) {
    	this.fragment = fragment;
    }



	@Override
	public void onPageSelected(int position) {
    	fragment.selectTab(position);
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}


}
