package alnovio;

import android.widget.BaseAdapter;

/**
 * The pager adapter paginates the leaderboard view
 */
class HallOfFamePagerAdapter extends BasePagerAdapter {

	final HallOfFameFragment parent;
	
	/**
	 * @param parent the hall of fame fragment owning the pager
	 * @param fragment the fragment passed to the base adapter
	 * @param scale the page scale
	 */
	public HallOfFamePagerAdapter(HallOfFameFragment parent, BaseFragment fragment, float scale)
	{
		super(fragment, parent.getHolder().tabsPager, scale);
		this.parent = parent;
	}
	
	@Override
	public BaseAdapter createAdapter(int position)
	{
		// Each page gets its own row adapter, bound to its tab index.
		return new HallOfFameRowAdapter(fragment, position);
	}

	@Override
	public int getCount()
	{
		int result;
		// Reports one page even with no halls, so page 0 exists for the loading and no-entries
		// text.
		if(parent.hallIds != null && parent.hallIds.size() > 0)
			result = parent.hallIds.size();
		else
			result = 1;
		return result;
	}
}
