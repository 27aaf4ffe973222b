/*
 * Keeps the tab selection in step with the pager: settling on a page selects the tab at the same
 * index, and scroll callbacks are ignored.
 */
package alnovio;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageChangeListener implements OnPageChangeListener {
    PageChangeListener(BuddyListFragment buddyListFragment) {
        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
