/*
 * Pager adapter whose pages are lists, each built by a PageHolder and kept in pageHolders under
 * its page index. instantiateItem creates a holder and adds its view to the ViewPager, and
 * destroyItem removes both. Every method that addresses a page looks up its holder and does
 * nothing, or returns 0 or null, when that page is not instantiated. Subclasses supply each page's
 * list adapter through createAdapter, which the PageHolder constructor calls.
 */
package alnovio;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

public abstract class BasePagerAdapter extends PagerAdapter {
	
	/**
	 * Holds only the live pages; an entry is removed in destroyItem and re-created on the next
	 * instantiateItem.
	 */
	private HashMap<Integer,PageHolder> pageHolders;

	public int getPageCount(int pageIndex){
		PageHolder holder = pageHolders.get(pageIndex);
		// A page that is destroyed or never created counts as 0 items.
		return holder != null ? holder.adapter.getCount(): 0;
	}
	
	public BaseAdapter getPageAdapter(int pageIndex){
		PageHolder holder = pageHolders.get(pageIndex);
		return holder != null ? holder.adapter: null;
	}


	
	/**
	 * Pixel size (COMPLEX_UNIT_PX) applied to each page's empty text and subtitle.
	 */
	float textSize;
	/**
	 * PageHolder inflates through this fragment's activity, so the fragment must be attached when
	 * pages are instantiated.
	 */
	public BaseFragment fragment;
	ViewPager viewPager;
	
	public BasePagerAdapter(BaseFragment fragment, ViewPager viewPager, float textSize){
		this.fragment = fragment;
		this.pageHolders = new HashMap<Integer, PageHolder>();
		this.textSize = textSize;
		this.viewPager = viewPager;
	}


	// This method is implemented by the deriving classes
	public abstract BaseAdapter createAdapter(int pageIndex);
	
	// Hook for deriving classes
	public void onUpdate() {
	}
	
	// Assuming that all page adapters are now updated
	public void notifyPagesChanged(){
		notifyDataSetChanged();
		for (PageHolder content : pageHolders.values()){	
			// Each live page's list adapter is refreshed and its list is reset to the first row;
			// pages not instantiated are not touched.
			content.adapter.notifyDataSetChanged();
			content.listView.setSelection(0);
		}
	}


	public void refreshPage(int pageIndex) {
		refreshPageAndScroll(pageIndex, false);
	}


	public void refreshPageAndScroll(int pageIndex, boolean scrollToTop) {
		PageHolder content = pageHolders.get(pageIndex);
		if (content != null) {
			content.adapter.notifyDataSetChanged();
			if (scrollToTop) {
				// setSelectionFromTop(0, 0) puts row 0 flush with the list's top edge.
				content.listView.setSelectionFromTop(0, 0);
			}
		}
	}
	
	public void setPageText(int pageIndex, CharSequence text){
		setPageTextAt(pageIndex, 0, text);
	}

	// 0 = empty view
	// 1 = subtitle
	public void setPageTextAt(int pageIndex, int index, CharSequence text){
		// Index 0 sets the empty-list text and 1 sets the subtitle; any other index is ignored.
		PageHolder content = pageHolders.get(pageIndex);
		if (content != null) {
			if (index == 0){
				content.emptyView.setText(text);
			}else if (index == 1){
				// The subtitle view is looked up, shown and sized on first use, then reused from
				// the holder.
				if (content.subtitleView == null){
					content.subtitleView  = (TextView) content.pageView.findViewById(Codes.subtitleText);
					content.subtitleView.setVisibility(View.VISIBLE);
					content.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
				content.subtitleView.setText(text);
			}
		}
	}
	
	/**
	 * Same index rules as setPageTextAt, and a first call for index 1 also makes the subtitle
	 * visible.
	 */
	public void setPageClickListener(int pageIndex, int index, View.OnClickListener listener){
		PageHolder content = pageHolders.get(pageIndex);
		if (content != null) {
			if (index == 0){
				content.emptyView.setOnClickListener(listener);
			}else if (index == 1){
				if (content.subtitleView == null){
					content.subtitleView  = (TextView) content.pageView.findViewById(Codes.subtitleText);
					content.subtitleView.setVisibility(View.VISIBLE);
					content.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
				content.subtitleView.setOnClickListener(listener);
			}
		}

	}
	

	// Create the page view at the position and add it to the view pager
	@Override
	public Object instantiateItem(View container, int position) {
		PageHolder frame = pageHolders.get(position);
		if (frame == null){ // only a page that does not exist yet is created
			frame = new PageHolder(this, position);
			pageHolders.put(position, frame);

			ViewPager pager = (ViewPager)container;
			pager.addView(frame.pageView);

			return frame.pageView;	
		}

		// When a holder already exists for the position, nothing is added to the pager and null is
		// returned.
		return null;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pager = (ViewPager)container;
		// object is the page view that instantiateItem returned for this position.
		pager.removeView((View)object);
		pageHolders.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison against the page's FrameLayout.
		return view == (View)object;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no state for this adapter.
		return null;
	}

}
