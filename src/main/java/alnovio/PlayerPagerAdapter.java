package alnovio;

import android.widget.BaseAdapter;

/**
 * Pager with one page per loaded list.
 */
class PlayerPagerAdapter extends BasePagerAdapter {
    final BuddyListFragment fragment2;

    public PlayerPagerAdapter(BuddyListFragment buddyListFragment,
            BaseFragment fragment, float ratio) {
        super(fragment, buddyListFragment.getViews().pager, ratio);
        fragment2 = buddyListFragment;
    }

    @Override
    public BaseAdapter createAdapter(int index) {
        return fragment2.createPageAdapter(index);
    }

    @Override
    public int getCount() {
        // Never reports zero, so a page exists for the loading or empty-list message.
        return fragment2.playerIds != null && fragment2.playerIds.size() > 0 ? fragment2.playerIds
                .size() : 1;
    }
}
