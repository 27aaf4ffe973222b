package alnovio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

public class BitmapResourceLoader extends ScaledBitmapLoader
{
	public Bitmap loadBitmap(int resolutionIndex, boolean isHorizontal, int resId) 
	{
		// the result of this check is currently not used
		if (TelletiaPokerApplication.applyScreenSize().initPopups().isCurrencyConverted())
		{
			
		}
		
		// resolutionIndex is ignored; only resId and orientation reach the base loader.
		return super.loadBitmap(resId, isHorizontal);
	}

	public BitmapDrawable loadBitmapDrawable(int resolutionIndex, boolean isHorizontal, int resId) 
	{
		Bitmap bitmap = loadBitmap(resolutionIndex, isHorizontal, resId);
		// A null bitmap yields a null drawable, not an empty one.
		return bitmap != null ? new BitmapDrawable(BaseApplication.getInstance().getResources(), bitmap) : null;
	}

	/**
	 * Loads a drawable from resources after resolving its resource id.
	 * 
	 * @param context	used to access resources
	 * @param resourceId	resource id of the drawable to load.
	 * @param isHorizontal	not used.
	 * 
	 * @return	loaded drawable from resources, or null if it was not found.
	 */
	public static Drawable getResolvedDrawable(Context context, int resourceId, boolean isHorizontal)
	{
		Drawable drawable = null;
		
		try
		{
			// The id is resolved before lookup. Only NotFoundException is caught; other exceptions
			// propagate.
			resourceId = ResourceResolver.resolveResourceId(context, resourceId);
			
			drawable = context.getResources().getDrawable(resourceId);
		} catch (Resources.NotFoundException e)
		{
			Logger.logException(e);
		}
		
		return drawable;
	}

	public static Drawable getDrawableForCurrentTheme(Context context, int resourceId)
	{
		// The flag passed here lands in isHorizontal, which getResolvedDrawable ignores.
		return getResolvedDrawable(context, resourceId, TelletiaPokerApplication.applyScreenSize().initPopups().isCurrencyConverted());
	}

}
