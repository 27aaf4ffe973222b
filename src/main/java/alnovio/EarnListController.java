/*
 * Skin for the list layout: binds the list, header layout and title into a ListViewHolder, then
 * sizes the list width and header height. The holder comes from createData and is handed out
 * through getData and getListViewHolder.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class EarnListController extends BaseSkin {

	@Override
	public Object getData() {
		return getListViewHolder();
	}

	public EarnListController(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public void release() {
	}

	@Override
	public int getInflateId() {
		return R.layout.settings_earn_list;
	}

	@Override
	protected Object createData() {
		return new ListViewHolder();
	}

	public ListViewHolder getListViewHolder() {
		return (ListViewHolder) super.getData();
	}
	
	@Override
	protected void onSetup() {
		resizeList();
		setBackground();
	}

	@Override
	protected void onBind(View view) {
		ListViewHolder holder = getListViewHolder();       
		holder.listView = (ListView)view.findViewById(R.id.List);
		holder.topLayout = (RelativeLayout)view.findViewById(R.id.topLayout);
		holder.titleView = (TextView) holder.topLayout.findViewById(R.id.title);
	}

	protected void resizeList() {
		ListViewHolder holder = getListViewHolder();	
		ViewGroup.LayoutParams params = holder.listView.getLayoutParams();
		// Width follows screen height, e.g. a 720-pixel height gives 504; the params object is
		// edited in place.
		params.width = (int)(getScreenHeight() * 0.7);
	}

	protected void setBackground() {
		ListViewHolder holder = getListViewHolder();
		final int layoutId = getBackgroundId();
		ViewGroup.LayoutParams params = holder.topLayout.getLayoutParams();
		// -1, the default from getBackgroundId, means no header image, so height becomes 15% of
		// screen width, e.g. 1280 gives 192. Otherwise height is derived from the loaded bitmap
		// scaled against screen height.
		if(layoutId != -1) {
			BitmapDrawable drawable = BaseApplication.getInstance().getScreen().loadDrawable(layoutId, true);
			holder.topLayout.setBackgroundDrawable(drawable);
			params.height = BitmapUtils.scaleFromBitmap(false, drawable.getBitmap(), getScreenHeight());
		}
		else {
			params.height = (int)(getScreenWidth() * 0.15);
		}
	}

	/**
	 * Subclasses return a drawable resource id here to give the header an image.
	 */
	protected int getBackgroundId() {
		return -1;
	}
}
