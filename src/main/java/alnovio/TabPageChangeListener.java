package alnovio;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Handler of page change events (syncs the pager with the tabs)
 */
class TabPageChangeListener implements OnPageChangeListener {
	final HallOfFameFragment fragment;
	
	TabPageChangeListener(HallOfFameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//not implemented
	}

	@Override
	public void onPageScrolled(int pageIndex, float positionOffset,
			int positionOffsetPixels) {
		//not implemented
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// A page change from a tab click also arrives here, so selectTab can run twice for one
		// click.
		fragment.selectTab(pageIndex);
	}
}
