/*
 * Pager adapter whose page count equals the number of loaded lists, but never less than 1, so the
 * loading and empty texts always have a page; the fragment builds each page's list adapter.
 */
package alnovio;

import android.widget.BaseAdapter;

class PlayerPagerAdapter extends BasePagerAdapter {
    final BuddyListFragment buddiesFragment;

    public PlayerPagerAdapter(BuddyListFragment buddyListFragment,
            BaseFragment fragment, float ratio) {
        super(fragment, buddyListFragment.getViews().pager, ratio);
        buddiesFragment = buddyListFragment;
    }

    @Override
    public BaseAdapter createAdapter(int index) {
        return buddiesFragment.createPageAdapter(index);
    }

    @Override
    public int getCount() {
        return buddiesFragment.playerIds != null && buddiesFragment.playerIds.size() > 0 ? buddiesFragment.playerIds
                .size() : 1;
    }
}
