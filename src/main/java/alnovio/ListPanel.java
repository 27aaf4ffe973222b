/*
 * Skin that inflates R.layout.list_panel and keeps its list, titled container and title view in a
 * ListPanelHolder made by createData. onBind fills the holder from the inflated view, and onSetup
 * then sizes the list and the container. Because setup reads the views that onBind stores, onBind
 * must run first. Subclasses choose a container background by overriding getBackgroundResId.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

/**
 * A skin holding a list and a titled container.
 */
public class ListPanel extends BaseSkin {

	
	public ListPanel(BaseFragment fragment) {
		super(fragment);
	}
	
	@Override
	public void release() {}

	@Override
	protected Object createData() {
		return new ListPanelHolder();
	}
	
	public ListPanelHolder getHolder() {
		return  (ListPanelHolder) super.getData();
	}
	
	@Override
	public int getInflateId() {
		return R.layout.list_panel;
	}
	
	@Override
	public Object getData() {
		return getHolder();
	}
	
	@Override
	protected void onSetup() {
		adjustListWidth();
		applyBackground();
	}
	
	@Override
	protected void onBind(View contentView) {
		final ListPanelHolder holder = getHolder();
		holder.listView = (ListView) contentView.findViewById(R.id.listview);
		holder.container = (RelativeLayout) contentView.findViewById(R.id.lobby_center_item);
		holder.titleView = (TextView) holder.container.findViewById(R.id.lobby_center_item_title);
	}
	
	/** Background resource of the container, -1 for none. */
	protected int getBackgroundResId() { return -1; }
	
	/**
	 * Adjust the width of the list.
	 */
	protected void adjustListWidth() {
		final ListPanelHolder holder = getHolder();
		ViewGroup.LayoutParams lp = holder.listView.getLayoutParams();
		// The list is 70% as wide as the screen is high; a 1080-pixel height gives 756.
		lp.width = (int) (getScreenHeight() * 0.7);
	}

	protected void applyBackground() {
		final ListPanelHolder holder = getHolder();
		final int resId = getBackgroundResId();
		final ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
		// With a background, the container height is scaled from the bitmap against the screen
		// height. Otherwise it is 15% of the screen width; for example, 1920 gives 288.
		if (resId != -1){
			BitmapDrawable background = BaseApplication.getInstance().getScreen().loadDrawable(resId, true);
			holder.container.setBackgroundDrawable(background);
			
			lp.height = BitmapUtils.scaleFromBitmap(false, background.getBitmap(), getScreenHeight());
		} else {
			lp.height = (int) (getScreenWidth() * 0.15);
		}
		
	}
	
}
