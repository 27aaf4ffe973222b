/*
 * Feeds a gallery with AvatarInfo thumbnails whose bitmaps load asynchronously. getView shows the
 * shared placeholder for any URL not yet cached and queues an ImageRequest with this adapter as
 * its handler. onDispatchEvent later swaps in the loaded bitmap and refreshes the views. Both
 * paths share bitmapCache, keyed by image URL, so each URL is requested once until recycleBitmaps
 * clears the cache. ThumbnailViewFactory creates and sizes the image views.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Adapter for gallery that holds bitmap that are dynamically loaded.
 */
public class BitmapGalleryAdapter extends BaseAdapter implements EventHandler
{
	protected BaseFragment host;
	public ArrayList<AvatarInfo> items;
	/**
	 * Keyed by image URL; a value that is the placeholder marks a load that has not yet succeeded.
	 */
	protected Hashtable<String, Bitmap> bitmapCache;
	/**
	 * Shared screenshot bitmap shown while loading; recycleBitmaps skips it so it stays usable.
	 */
	protected Bitmap placeholder;
	ThumbnailViewFactory itemFactory;

	/**
	 * Creates new adapter.
	 */
	public BitmapGalleryAdapter(BaseFragment host, int screenHeight)
	{
		this.host = host;
		itemFactory = createItemFactory (screenHeight);
		items = new ArrayList<AvatarInfo>();
		bitmapCache = new Hashtable<String, Bitmap>();
		placeholder = BaseApplication.getInstance().getScreenshot();
	}

	protected ThumbnailViewFactory createItemFactory (int screenheight) {
		return new ThumbnailViewFactory(host, screenheight);
	}
	
	/** Clear the items arraylist */ 
	public void clearItems()
	{
		items.clear();
		notifyDataSetChanged();
	}

	/** Set items into adapter. */
	public void setItems(AvatarInfo[] items)
	{
		// Clearing first makes setItems a replacement rather than an append; an empty array leaves
		// the adapter empty.
		clearItems();
		for (int i = 0; i < items.length; i++)
		{
			this.items.add(items[i]);
		}
		notifyDataSetChanged();
	}

	/**
	 * Recycle bitmaps
	 */
	public void recycleBitmaps()
	{
		Enumeration<Bitmap> bitmaps = bitmapCache.elements();
		while (bitmaps.hasMoreElements())
		{
			Bitmap bitmap = bitmaps.nextElement();
			// The placeholder is stored under every pending URL, so recycling it would break all
			// of those entries at once.
			if (bitmap != placeholder)
				bitmap.recycle();
		}
		bitmapCache.clear();
		clearItems();
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	public AvatarInfo getItemAt(int position)
	{
		return items != null ? items.get(position) : null;
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageHolder holder;
		// Positions past the end get a bare ImageView instead of throwing.
		if (items == null || position >= items.size())
		{
			ImageView view = new ImageView(host.getBaseActivity());
			return view;
		}
		View view;
		// A recycled view without a tag carries no holder, so it is rebuilt like a new one.
		if (convertView == null || convertView.getTag() == null)
		{
			view = itemFactory.createView(null);
			holder = (ImageHolder) itemFactory.bind(view);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ImageHolder) view.getTag();
		}

		AvatarInfo item = items.get(position);
		Bitmap bitmap = bitmapCache.get(item.imageUrl);
		// Caching the placeholder at once keeps later getView calls for the same URL from queuing
		// another request.
		if (bitmap == null)
		{
			ImageRequest request = new ImageRequest(item.imageUrl,
					this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
			BaseApplication.getInstance().getTelemetry().load(request);
			bitmap = placeholder;
			bitmapCache.put(item.imageUrl, bitmap);
		}
		if (item.selected)
		{
			// Sets the base size with update, then enlarges it, for example 160 to 224.
			itemFactory.update(holder, position, (Object) null);
			holder.imageView.getLayoutParams().height *= 1.4;
			holder.imageView.getLayoutParams().width  *= 1.4;
			holder.imageView.setBackgroundResource(R.drawable.avatar_bg);
		}
		else
		{
			// update resets the base size on every call, so a recycled view that was enlarged for
			// a selected item shrinks back here.
			itemFactory.update(holder, position, (Object) null);
			holder.imageView.setBackgroundDrawable(null);
		}
		holder.imageView.setImageBitmap(bitmap);
		return view;
	}

	@Override
	public void onDispatchEvent(DispatchEvent event)
	{
		switch (event.getDispatchMacroType())
		{
			// image load event
			case 7 :
				onBitmapLoaded((ImageLoadEvent) event);
				break;
			default:
				break;
		}

	}

	private void onBitmapLoaded(ImageLoadEvent event)
	{
		final ImageRequest request = event.task;
		switch (event.getStatus())
		{
			case SUCCEEDED :
				// Only a successful load replaces the placeholder; on any other status the
				// placeholder stays cached and the URL is not requested again.
				bitmapCache.put(request.url, (Bitmap) request.result.data);
				notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
