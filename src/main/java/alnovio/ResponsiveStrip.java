/*
 * Skin that inflates R.layout.strip and records in a ScrollLayoutHolder the strip's container, its
 * scroller and the item size. onSetup first calls onInit to pick width and height ratios from the
 * screen resolution class. It then derives item width from the screen width and item height from
 * that width. The ratios must therefore be set before either size is read.
 */
package alnovio;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telletia.infra.application.BaseApplication;

/**
 * A skin holding a horizontal scroll strip; the item size is derived from the screen width.
 */
public class ResponsiveStrip extends BaseSkin {
	
	
	/**
	 * Both ratios are zero until onInit runs.
	 */
	public float heightRatio, widthRatio;

	/**
	 * Construct the responsive strip for the given fragment.
	 */
	public ResponsiveStrip(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	protected Object createData() {
		return new ScrollLayoutHolder();
	}
	/**
	 * Return the height of the list elements.
	 */
	public int loadScreenSize() {
		// Height scales the computed width, not the screen: on a 1000-pixel MEDIUM screen the
		// width is 250 and the height is 17.
		return (int) (computeWidth() * heightRatio);
	}
	
	public int computeWidth() {
		return (int) (BaseApplication.getInstance().getScreen().getWidth() * widthRatio);
	}
	
	@Override
	public void release() {}
	
	@Override
	protected void onBind(View contentView) {
		final ScrollLayoutHolder Data = getHolder();
		Data.layout = (LinearLayout) contentView.findViewById(R.id.strip_container);
		Data.scroller = (HorizontalScrollView) contentView.findViewById(R.id.strip_scroll_view);
		
		
	}
	
	@Override
	protected void onSetup() {
		
		onInit();
		final ScrollLayoutHolder Data = getHolder();
		Data.itemWidth = computeWidth();
		Data.itemHeight = loadScreenSize();
		
		
	}
	
	
	
	public ScrollLayoutHolder getHolder() {
		return  (ScrollLayoutHolder) super.getData();
	}
	
	@Override
	public int getInflateId() {
		return R.layout.strip;
	}
	
	@Override
	protected void onInit() {
		final ScaledBitmapLoader ImageCache = BaseApplication.getInstance().getScreen();
		switch (ImageCache.getScreenRes()) {
		case SMALL: {
			widthRatio = 0.3F;
			heightRatio = 0.13F;
			break;
		}
		case MEDIUM: {
			widthRatio = 0.25F;
			heightRatio = 0.07F;
			break;
		}
		// Any resolution class other than SMALL and MEDIUM uses these values.
		default:
			widthRatio = 0.23F;
			heightRatio = 0.1F;
		}
	}
	
	@Override
	public Object getData() {
		return getHolder();
	}
	
	
}
