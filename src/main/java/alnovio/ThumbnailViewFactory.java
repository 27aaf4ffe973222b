/*
 * Creates square ImageView thumbnails for BitmapGalleryAdapter, sized to 80% of the height given
 * at construction. onBound sets gallery layout params, 1-pixel padding and center-crop scaling on
 * a new view. update resets the width and height on the holder passed in, which undoes any earlier
 * enlargement.
 */
package alnovio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

public class ThumbnailViewFactory extends BaseScreen {

	private BaseFragment host;
	int size;


	public ThumbnailViewFactory(BaseFragment hostActivity, int h) {
		super(hostActivity.getActivity());
		host = hostActivity;
		this.size = h;
	}

	@Override
	public Object createData(View view) {
		return bindHolder(view);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return new ImageView(host.getBaseActivity());
	}

	public ImageHolder bindHolder(View view) {
		ImageHolder holder = new ImageHolder();
		holder.imageView = (ImageView) view;
		return holder;
	}
	
	@Override
	public void onBound() {
		final ImageHolder Data = (ImageHolder) getData();
		// A size of 200 gives 160-pixel sides.
		final int Height =  (int) (size * 0.8);
		Data.imageView.setLayoutParams(new Gallery.LayoutParams(Height,Height));
		Data.imageView.setPadding(1, 1, 1, 1);
		Data.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
	}
	
	@Override
	public void update(Object item, int position, Object... params) {
		// Unlike onBound, this uses the passed item as the holder, so the caller must pass an
		// ImageHolder.
		final ImageHolder holder = (ImageHolder) item;
		final int Height =  (int) (size * 0.8);
		holder.imageView.getLayoutParams().height = Height;
		holder.imageView.getLayoutParams().width  = Height;
		
	}

	@Override
	protected void onInit() {
		
	}

}
