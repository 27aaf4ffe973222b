/*
 * Loads bitmaps from asset folders picked by screen size, addressing each image by an integer id
 * that indexes a comma-separated resource map. updateScreenSize must run before any load:
 * applyScreenSize builds the reference size table for the orientation, picks a ScreenResolution
 * per axis with matchesScreenRes, settles on one and reads that folder's ResourcesMap.txt into
 * resourceMap. loadBitmap, loadDrawable and loadScaledDrawable all decode through decodeBitmap
 * with one shared Options object, and cachable bitmaps are kept in an ImageCache keyed by id.
 * getImageSize reuses the same Options, briefly switching it to bounds-only decoding.
 */
package alnovio;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.telletia.infra.application.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Loads bitmaps from the asset folder that matches the screen resolution
 * and keeps cachable bitmaps in a cache.
 * The resolution is chosen as the one closest to the screen size.
 */
public class ScaledBitmapLoader {
	/**
	 * Read only by matchesScreenRes, so a change takes effect at the next updateScreenSize call.
	 */
	public ScaleMode scaleMode = ScaleMode.AUTOFIT;
	/**
	 * Rebuilt on every forced applyScreenSize and indexed by ScreenResolution ordinal.
	 */
	public Dimensions[] screenSizes;
	private ScreenResolution screenRes;
	
	/**
	 * Asset paths where the array position is the resource id; it stays null until loadResourceMap
	 * reads a map, so loads before updateScreenSize fail.
	 */
	private String[] resourceMap;
	
	// screen measures
	private int height = 0;
	private int width = 0;
	
	/**
	 * Holds only bitmaps requested as cachable, keyed by resource id; clearCache empties it.
	 */
	private ImageCache cache = new ImageCache();
	
	private AssetManager assets = BaseApplication.getInstance().getAssets();
	
	/**
	 * One Options instance shared by every decode and by getImageSize, so settings changed here
	 * apply to all later loads.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private Bitmap.Config defaultConfig;
	
	public ScaledBitmapLoader(){
		// Kept separately so resetPreferredConfig can return to ARGB_8888 after
		// setPreferredConfig.
		defaultConfig = Bitmap.Config.ARGB_8888;
		options.inPreferredConfig = defaultConfig;
		options.inPurgeable = true;
		// With inScaled false the decoded bitmap keeps the asset's own pixel size rather than
		// being scaled for density.
		options.inScaled = false;
		options.inTargetDensity = 160;
	}
	public BitmapFactory.Options getOptions(){
		return options;
	}
	
	/**
	 * Affects every later decode until resetPreferredConfig is called.
	 */
	public void setPreferredConfig(Bitmap.Config conf)
	{
		options.inPreferredConfig = conf;
	}
	public Bitmap.Config getPreferredConfig()
	{
		return options.inPreferredConfig;
	}
	
	public void resetPreferredConfig()
	{
		options.inPreferredConfig = defaultConfig;
	}
	
	/**
	 * Entry order must follow the enum's ascending order, because matchesScreenRes treats ordinal
	 * + 1 as the next larger size; landscape swaps each pair, so MEDIUM is 480x320 landscape and
	 * 320x480 portrait.
	 */
	private Dimensions[] createScreenSizes(boolean landscape){
		Dimensions[] ans = new Dimensions[ScreenResolution.values().length];
		for(ScreenResolution scr : ScreenResolution.values()){
			switch(scr){
			case SMALL:
				if (landscape){
					ans[scr.ordinal()] = new Dimensions(400 , 240); 
				}
				else{
					ans[scr.ordinal()] = new Dimensions(240 , 400); 
				}
				break;		
			case MEDIUM:
				if (landscape){
					ans[scr.ordinal()] = new Dimensions(480 , 320);
				}
				else{
					ans[scr.ordinal()] = new Dimensions(320 , 480);
				}		
				break;
			case LARGE:
				if (landscape){
					ans[scr.ordinal()] = new Dimensions(854 , 480);
				}
				else{
					ans[scr.ordinal()] = new Dimensions(480 , 854);
				}
				
				break;
			case X_LARGE:
				if (landscape){
					ans[scr.ordinal()] = new Dimensions(1024 , 640);
				}
				else{
					ans[scr.ordinal()] = new Dimensions(640 , 1024);
				}
				break;
			case XX_LARGE:
				if (landscape){
					ans[scr.ordinal()] = new Dimensions(1280 , 800);
				}
				else{
					ans[scr.ordinal()] = new Dimensions(800 , 1280);
				}
				
				break;
			case WUXGA:
				if (landscape){
					ans[scr.ordinal()] = new Dimensions(1920 , 1200);
				}
				else{
					ans[scr.ordinal()] = new Dimensions(1200 , 1920);
				}
				break;
			case WQXGA:
				if (landscape){
					ans[scr.ordinal()] = new Dimensions(2560 , 1600);
				}
				else{
					ans[scr.ordinal()] = new Dimensions(1600 , 2560);
				}
				break;
			}
		}	
		return ans;
	}
	
	public void clearCache()
	{
		cache.clear();
	}
	
	/**
	 * A negative id is rejected with a NullPointerException; a cache hit skips decoding, and a
	 * cached bitmap that was already recycled is reported and decoded again.
	 */
	public Bitmap loadBitmap(int resourceName, boolean cachable)
	{
		if(resourceName < 0)
			throw new NullPointerException("ResourceName can't be null");
		
		Bitmap bitmap = null;
		boolean cached = false;
		if ( ((cachable) && (bitmap = cache.get(resourceName)) != null))
		{
			cached = true;
			if (bitmap.isRecycled())
			{
				BaseApplication.reportError(new Throwable(), "trying to use recycled cacheable: " + resourceName);
				bitmap = decodeBitmap(resourceName);
			}
		}
		
		// Reached on a cache miss or a non-cachable request; decodeBitmap may still return null
		// when the stream cannot be decoded.
		if (bitmap == null)
			bitmap = decodeBitmap(resourceName);
		
		if (bitmap!=null)
		{
			// Only newly decoded bitmaps are stored, so a cache hit is not inserted again.
			if (cachable && !cached)
			{
				cache.put(resourceName, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Wraps the bitmap with the application's Resources and returns null when decoding produced
	 * nothing.
	 */
	public BitmapDrawable loadDrawable(int resourceName, boolean cachable)
	{
		Bitmap bmp = loadBitmap(resourceName,cachable);
		if (bmp!=null)
		{
			BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getInstance().getResources(), bmp);
			return drawable;
		}
		return null;
	}
	
	/**
	 * Decodes only the bounds into the shared options and returns {outWidth, outHeight};
	 * inJustDecodeBounds must be cleared afterwards or later decodeBitmap calls would return no
	 * pixels.
	 */
	public int[] getImageSize(int resourceName){
		//temporary boolean for calculate the details of the asset img
		this.options.inJustDecodeBounds = true; 
		
		//get the details from the resource
		    InputStream in = null;
		    try {
				in = assets.open(resourceMap[resourceName]);
				BitmapFactory.decodeStream(in,null, options);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null)
					try { in.close(); } catch (IOException e) { e.printStackTrace(); }
			}

	    //must to set boolean to false when decode the asset
	    this.options.inJustDecodeBounds = false;
		return new int[] {this.options.outWidth ,this.options.outHeight};
	}
	
	/**
	 * Unlike loadBitmap, a negative id returns null here; the source is always loaded uncached so
	 * recycling it never touches a cached bitmap.
	 */
	public BitmapDrawable loadScaledDrawable(int resourceName, float scaleX, float scaleY)
	{
		if (resourceName<0)
			return null;
		
		Bitmap bitmap = loadBitmap(resourceName, false);
		if (bitmap == null)
			return null;
		
		if (scaleX!=1.0f || scaleY!=1.0f)
		{
			
			// Target size is rounded per axis, so a 200x100 bitmap with scaleX 1.5 and scaleY 0.5
			// becomes 300x50.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()*scaleX), Math.round(bitmap.getHeight()*scaleY), true);
			
			// the source may be returned as is when the size does not change
			if (scaled != bitmap)
				bitmap.recycle();
			bitmap = scaled;
		}
		
		if (bitmap != null)
		{
			// Built without a Resources argument, unlike loadDrawable, so the drawable's density
			// is not taken from the application resources.
			BitmapDrawable drawable = new BitmapDrawable(bitmap); 
			return drawable;
		}
		
		return null;
	}
	
	public int getHeight() {
		return height;
	}

	public ScreenResolution getScreenRes() {
		return screenRes;
	}
	
	public int getWidth() {
		return width;
	}

	/**
	 * Always forces the resolution to be recomputed and the resource map reloaded.
	 */
	public void updateScreenSize(float width, float height, boolean islandscape)
	{
		applyScreenSize(width, height, islandscape, true);
	}
	
	// this will return the assets filename from the resource map
	public String getFileName(int resourceName){
		// Keeps the text after the last slash, so "large/bg.png" gives "bg.png"; a path without a
		// slash is returned whole because lastIndexOf gives -1.
		String tmp = resourceMap[resourceName];
		int x =  tmp.lastIndexOf("/");
		return new String(tmp.substring(x+1));
	}
	
	//----------------------------------
	//------------ privates ------------
	//----------------------------------
	
	private Bitmap decodeBitmap(int resourceName)
	{
		if (resourceName<0)
			throw new NullPointerException("File not found " + resourceName);
		
		Bitmap bitmap;
		InputStream in = null;
		// Any failure opening or decoding is turned into a NullPointerException carrying the
		// mapped path, or the id when the path is null.
		try {
			in = assets.open(resourceMap[resourceName]);
			bitmap = BitmapFactory.decodeStream(in, null, options);	
		} catch (Exception e) {
			if (this.resourceMap[resourceName] !=null)
				throw new NullPointerException("Failed opening file " + this.resourceMap[resourceName]);
			else
				throw new NullPointerException("Failed opening file " + resourceName);
			}
		finally {
			if (in != null)
				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		return bitmap;
	}
	
	private void applyScreenSize(float width, float height, boolean islandscape, boolean force)
	{
		// The screen size is stored truncated to int on every call, even when the resolution is
		// not recomputed.
		this.height = (int)height;
		this.width = (int)width;
		
		// find the optimal screen resolution
		if (this.screenRes == null || force)
		{
			screenSizes = createScreenSizes(islandscape);
			float widthScale;
			float heightScale;
			ScreenResolution widthRes;
			ScreenResolution heightRes;
			
			// screen width
			if (matchesScreenRes(ScreenResolution.SMALL,width,true)) { widthRes = ScreenResolution.SMALL; widthScale = width / screenSizes[ScreenResolution.SMALL.ordinal()].width; 
			} else if (matchesScreenRes(ScreenResolution.MEDIUM,width,true)) { widthRes = ScreenResolution.MEDIUM; widthScale = width / screenSizes[ScreenResolution.MEDIUM.ordinal()].width;
			} else if (matchesScreenRes(ScreenResolution.LARGE,width,true)) { widthRes = ScreenResolution.LARGE; widthScale = width / screenSizes[ScreenResolution.LARGE.ordinal()].width;
			} else if (matchesScreenRes(ScreenResolution.X_LARGE,width,true)) { widthRes = ScreenResolution.X_LARGE; widthScale = width / screenSizes[ScreenResolution.X_LARGE.ordinal()].width;
			} else if (matchesScreenRes(ScreenResolution.XX_LARGE,width,true)) { widthRes = ScreenResolution.XX_LARGE; widthScale = width / screenSizes[ScreenResolution.XX_LARGE.ordinal()].width;
			} else if (matchesScreenRes(ScreenResolution.WUXGA,width,true)) { widthRes = ScreenResolution.WUXGA; widthScale = width / screenSizes[ScreenResolution.WUXGA.ordinal()].width;
			} else { widthRes = ScreenResolution.WQXGA; widthScale = width / screenSizes[ScreenResolution.WQXGA.ordinal()].width; }
			
			// screen height
			if (matchesScreenRes(ScreenResolution.SMALL,height,false)) { heightRes = ScreenResolution.SMALL; heightScale = height / screenSizes[ScreenResolution.SMALL.ordinal()].height;
			} else if (matchesScreenRes(ScreenResolution.MEDIUM,height,false)) { heightRes = ScreenResolution.MEDIUM; heightScale = height / screenSizes[ScreenResolution.MEDIUM.ordinal()].height;
			} else if (matchesScreenRes(ScreenResolution.LARGE,height,false)) { heightRes = ScreenResolution.LARGE; heightScale = height / screenSizes[ScreenResolution.LARGE.ordinal()].height;
			} else if (matchesScreenRes(ScreenResolution.X_LARGE,height,false)) { heightRes = ScreenResolution.X_LARGE; heightScale = height / screenSizes[ScreenResolution.X_LARGE.ordinal()].height;
			} else if (matchesScreenRes(ScreenResolution.XX_LARGE,height,false)) { heightRes = ScreenResolution.XX_LARGE; heightScale = height / screenSizes[ScreenResolution.XX_LARGE.ordinal()].height;
			} else if (matchesScreenRes(ScreenResolution.WUXGA,height,false)) { heightRes = ScreenResolution.WUXGA; heightScale = height / screenSizes[ScreenResolution.WUXGA.ordinal()].height;
			} else { heightRes = ScreenResolution.WQXGA; heightScale = height / screenSizes[ScreenResolution.WQXGA.ordinal()].height; }
			
			// Example, landscape 1280x720: width matches XX_LARGE at scale 1.0, height 720 matches
			// X_LARGE at 720/640 = 1.125; they differ, so the scale nearer 1 wins and XX_LARGE is
			// chosen, with ties going to the width.
			if (widthRes==heightRes)
			{
				screenRes = widthRes;
			}
			else
			{
				float sxDiff = Math.abs(1-widthScale);
				float hxDiff = Math.abs(1-heightScale);
				if (sxDiff<=hxDiff)
					screenRes = widthRes;
				else
					screenRes = heightRes;
			}

			// Runs only when the resolution was recomputed, so the map always belongs to the
			// current screenRes.
			loadResourceMap();
		}
	}

	/**
	 * maxPixel is this resolution's size and minPixel is the next larger one's, or its own for the
	 * last. A size up to maxPixel always matches. AUTOFIT matches a larger size that is below
	 * minPixel and no nearer to it: 720 between 640 and 800 matches the lower one. BIG matches a
	 * larger size only at the last resolution, so it takes the next one up, and SMALL matches below
	 * minPixel.
	 */
	private boolean matchesScreenRes(ScreenResolution resolution, float size, boolean is_width)
	{
		boolean response = false;
		int maxPixel =0;
		int minPixel = 0;
		
		if (is_width)
		{
			maxPixel = this.screenSizes[resolution.ordinal()].width;
			minPixel = this.screenSizes[ (resolution.ordinal()+1)<ScreenResolution.values().length? (resolution.ordinal()+1) : resolution.ordinal()].width;
		}
		else
		{
			maxPixel = this.screenSizes[resolution.ordinal()].height;
			minPixel = this.screenSizes[ (resolution.ordinal()+1)<ScreenResolution.values().length? (resolution.ordinal()+1) : resolution.ordinal()].height;
		}
		
		if (size<=maxPixel)
			response = true;
		else
		{
			switch (this.scaleMode)
			{
				// Any mode without its own case follows the AUTOFIT rule.
				default:
				case AUTOFIT:
					if (size-maxPixel<=minPixel-size && size < minPixel)
						response = true;
					break;
				case BIG:
					if (minPixel == maxPixel)
						response = true;
					break;
				case SMALL:
					if (size < minPixel)
						response = true;
					break;
			}
		}
		return response;
	}

	/**
	 * Opens ResourcesMap.txt in the folder of the current screenRes and reads only its first line.
	 */
	private void loadResourceMap()
	{
		
		BufferedReader reader = null;
		try 
		{
			String res = null;
			switch (this.screenRes)
			{
				case LARGE:
					reader = new BufferedReader( new InputStreamReader(assets.open("large/ResourcesMap.txt")));
				break;
				
				case MEDIUM:
					reader = new BufferedReader( new InputStreamReader(assets.open("medium/ResourcesMap.txt")));
				break;
					
				case SMALL:
					reader = new BufferedReader( new InputStreamReader(assets.open("small/ResourcesMap.txt")));
				break;
				
				case WUXGA:
					reader = new BufferedReader( new InputStreamReader(assets.open("wuxga/ResourcesMap.txt")));
					break;
				case WQXGA:
					reader = new BufferedReader( new InputStreamReader(assets.open("wqxga/ResourcesMap.txt")));
					break;
					
				case XX_LARGE:
					reader = new BufferedReader( new InputStreamReader(assets.open("xxlarge/ResourcesMap.txt")));
				break;
				
				case X_LARGE:
					reader = new BufferedReader( new InputStreamReader(assets.open("xlarge/ResourcesMap.txt")));
				break;
				
				default:
					throw new IllegalStateException("screenRes is not initalized yet!!!!");
			}
			// An empty file or a read error leaves the previous resourceMap in place; read errors
			// are logged, not thrown.
			if( (res = reader.readLine()) != null)
				resourceMap = res.split(",");
        } catch (IOException e) {
        	Logger.log(this, new Throwable("There was a problem with reading from asset map file"));
			e.printStackTrace();
		} finally {
		            if (reader != null) {
		                try {
		                    reader.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		        }		
	}
	
}
