/*
 * Pager adapter that keeps one list adapter per tab position. createAdapter asks the fragment for
 * an adapter only the first time a position is used. getCount is the number of adapters created so
 * far, so it stays zero until initTabs has created them. getPageAdapter falls back to this cache
 * when the base class has none.
 */
package alnovio;

import android.util.SparseArray;
import android.widget.BaseAdapter;

class TabPagerAdapter extends BasePagerAdapter {
    final RewardsFragment fragment;
    SparseArray<BaseAdapter> adaptersByPosition;

    public TabPagerAdapter(RewardsFragment fragment, BaseFragment owner, float iconWidth) {
        super(owner, fragment.getViewHolder().pager, iconWidth);
        this.fragment = fragment;
        this.adaptersByPosition = new SparseArray<BaseAdapter>();
    }

    @Override
    public BaseAdapter createAdapter(int position) {
        BaseAdapter adapter = adaptersByPosition.get(position);
        if (adapter == null){
            adapter = fragment.createAdapter(position);
            adaptersByPosition.append(position, adapter);
        }
        return adapter;
    }

    @Override
    public int getCount() {
        // Page count follows the cache, so a page exists only after createAdapter has run for its
        // position.
        return adaptersByPosition.size();
    }

    @Override
    public BaseAdapter getPageAdapter(int position){
        BaseAdapter adapter = super.getPageAdapter(position);
        if (adapter == null)
            adapter = adaptersByPosition.get(position);
        return adapter;
    }
}
