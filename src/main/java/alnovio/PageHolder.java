/*
 * Builds one pager page: it inflates the page layout through the owner fragment's activity, takes
 * the frame, list and empty text views, and sizes the text from owner.textSize. It then attaches
 * the adapter from createAdapter, with the empty text as the list's empty view. subtitleView
 * starts null and is filled lazily by BasePagerAdapter.
 */
package alnovio;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

class PageHolder {
	
	final BasePagerAdapter owner;
	ListView listView;
	TextView emptyView;
	TextView subtitleView; 
	FrameLayout pageView;
	BaseAdapter adapter;

	// Initialize the holder
	public PageHolder(BasePagerAdapter owner, int pageIndex){
		this.owner = owner;
		pageView = (FrameLayout)(LayoutInflater.from(owner.fragment.getBaseActivity()).inflate(LayoutIds2.pagerPage, null)).findViewById(Codes.pageFrame);
		listView = (ListView)pageView.findViewById(Codes.pageList);
		emptyView = (TextView) pageView.findViewById(Codes.emptyText);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.textSize);

		adapter = owner.createAdapter(pageIndex);
		
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);

	}

}
