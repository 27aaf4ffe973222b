/*
 * Sorts the device screen into one of five resolution buckets and loads raw image resources named
 * with the matching bucket suffix, through one shared instance. Call getInstance, then init to
 * store the data store, package name and content resolver, then initBmpRM or adjustOnSizeChange
 * before any load, because isExist reads the data store's context and resUriBuilder indexes by the
 * chosen bucket. A load goes getResBitmap, createBitmapFromResource, resUriBuilder; resUriBuilder
 * applies optional bucket remappings and falls back to larger, then smaller, variants. Cacheable
 * results are kept in a BitmapCashManager, and static helpers compute scale factors and resize
 * bitmaps, recycling their input.
 */
package com.telletia.infra.ui.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.telletia.infra.utils.BitmapCashManager;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;

import java.lang.reflect.Method;

public class BmpResourceManager {

	/**
	 * Marker for resizeBitmap(Bitmap,int,int,KeepRatio): a dimension set to this value is derived
	 * from the other, so the aspect ratio is kept.
	 */
	public static final int IGNORE_DIMEN = -1;
	/**
	 * Placeholder in GEN_RES_URI that getUri swaps for the package name passed to init.
	 */
	private static final String PACKAGE_NAME = "[package]";
	private static final String GEN_RES_URI = "android.resource://" + PACKAGE_NAME + "/raw/";

	/**
	 * Data store keys holding the screen width and height as decimal strings; when both exist at
	 * init, they take priority over sizes reported later to adjustOnSizeChange.
	 */
	public static final String DB_SCREEN_WIDTH_ID = "ACTUAL_screenWidth";
	public static final String DB_SCREEN_HEIGHT_ID = "ACTUAL_screenHeight";

	private static final int DEFAULT_DENSITY = 160; // same as DisplayMetrics.DENSITY_DEFAULT

	/**
	 * Tie-break rule used by isResolutionCompatible when a dimension falls between two buckets.
	 */
	public static enum ResolutionRull{OUTOFIT, BIG, SMALL};

	private ScreenResolution screenRes;
	/**
	 * Read during bucket selection, so it must be set before initBmpRM; a later change takes
	 * effect only on the next forced recompute.
	 */
	public ResolutionRull resolutionRull = ResolutionRull.OUTOFIT;
	private static BmpResourceManager instance = null;
	
	/**
	 * Choice for scaleFactorCalc: MIN fits the image inside the target, while MAX and NONE make it
	 * cover the target.
	 */
	public static enum KeepRatio {NONE, MIN, MAX};
	
	/**
	 * The next getInstance builds a fresh instance with a new cache and no data store, so init
	 * succeeds again; the static adjustment arrays, SCREEN_RES_INFO and isWidthHeightInDb keep
	 * their values.
	 */
	public void dispose(){
		cache.dispose();
		instance=null;
	}
	
	private BitmapCashManager cache ;
	private DataStoredGenManager db = null;
	private String packageName;
	private ContentResolver contentResolver;
	/**
	 * Set only from the data store or by adjustOnSizeChange; the public initBmpRM does not store
	 * its arguments here, so the getters can return 0.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private boolean isLandscape;

	/**
	 * Static, so they are shared by every instance and survive dispose; resUriBuilder consults
	 * them on each load.
	 */
	private static ResolutionAdjustment[] RESOURCE_RESLOUTION_ADJUSTMENT = null; // Will be set by an invoker.
	private static SpecificResAdjustment[] RESOURCES_SPECIFIC_ADJUST = null; // Will be set by an invoker.
	
	/**
	 * Static flag set by init; once true, adjustOnSizeChange never changes the size or the bucket.
	 */
	private static boolean isWidthHeightInDb = false;

	private BmpResourceManager(){
		MyLog.printLog(this, "START BMP_RESOURCE_MANAGER");
		cache = new BitmapCashManager();
	}
	public static BmpResourceManager getInstance(){
		if (instance == null){
			instance = new BmpResourceManager();
		}
		return instance;
	}

	/**
	 * Only the first call after construction does anything; once a data store is set, it returns
	 * false and ignores its arguments. With stored sizes, the bucket is forced using the
	 * isLandscape field, which is false unless initBmpRM ran earlier.
	 */
	public boolean init(String packageName, ContentResolver contentResolver, DataStoredGenManager db) {
		boolean initSuccess = (this.db==null);
		if(initSuccess){
			this.db = db;
			this.packageName = packageName;
			this.contentResolver = contentResolver;
			isWidthHeightInDb = checkIfWidthHeightInDb(db);
			if (isWidthHeightInDb){				
				initBmpRM(screenWidth, screenHeight, isLandscape, true);
			}
		}
		return initSuccess;
	}

	public void setContentResolver(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}
	
	public void initBmpRM(float screenWidth, float screenHeight, boolean isLandscape) {
		initBmpRM(screenWidth, screenHeight, isLandscape, false);
	}
	/**
	 * Without isForced, only the first call computes a bucket and later calls just record the
	 * orientation. SCREEN_RES_INFO is rebuilt for the orientation first because
	 * isResolutionCompatible reads it.
	 */
	private void initBmpRM(float screenWidth, float screenHeight, boolean isLandscape, boolean isForced) {
		this.isLandscape = isLandscape;
		if (screenRes == null || isForced) {
			SCREEN_RES_INFO = createScreenResInfo(isLandscape);
			
			// Width and height are bucketed separately. Each walks the buckets from small to large
			// and takes the first compatible one, or XX_LARGE if none fits, keeping fix as the
			// ratio of the real size to that bucket's size.
			ScreenResolution sr1,sr2;
			float fix1, fix2;
			// getting by width;
			if(isResolutionCompatible(ScreenResolution.SMALL, screenWidth, true)){
				sr1 = ScreenResolution.SMALL;
				fix1 = screenWidth/(float)SCREEN_RES_INFO[ScreenResolution.SMALL.ordinal()].screen_width;
			}else if(isResolutionCompatible(ScreenResolution.MEDIUM, screenWidth, true)){
				sr1 = ScreenResolution.MEDIUM;
				fix1 = screenWidth/(float)SCREEN_RES_INFO[ScreenResolution.MEDIUM.ordinal()].screen_width;
			}else if(isResolutionCompatible(ScreenResolution.LARGE, screenWidth, true)){
				sr1 = ScreenResolution.LARGE;
				fix1 = screenWidth/(float)SCREEN_RES_INFO[ScreenResolution.LARGE.ordinal()].screen_width;
			}else if(isResolutionCompatible(ScreenResolution.X_LARGE, screenWidth, true)){
				sr1 = ScreenResolution.X_LARGE;
				fix1 = screenWidth/(float)SCREEN_RES_INFO[ScreenResolution.X_LARGE.ordinal()].screen_width;
			}else{
				sr1 = ScreenResolution.XX_LARGE;
				fix1 = screenWidth/(float)SCREEN_RES_INFO[ScreenResolution.XX_LARGE.ordinal()].screen_width;
			}
			
			// getting by height;
			if(isResolutionCompatible(ScreenResolution.SMALL, screenHeight, false)){
				sr2 = ScreenResolution.SMALL;
				fix2 = screenHeight/(float)SCREEN_RES_INFO[ScreenResolution.SMALL.ordinal()].screen_height;
			}else if(isResolutionCompatible(ScreenResolution.MEDIUM, screenHeight, false)){
				sr2 = ScreenResolution.MEDIUM;
				fix2 = screenHeight/(float)SCREEN_RES_INFO[ScreenResolution.MEDIUM.ordinal()].screen_height;
			}else if(isResolutionCompatible(ScreenResolution.LARGE, screenHeight, false)){
				sr2 = ScreenResolution.LARGE;
				fix2 = screenHeight/(float)SCREEN_RES_INFO[ScreenResolution.LARGE.ordinal()].screen_height;
			}else if(isResolutionCompatible(ScreenResolution.X_LARGE, screenHeight, false)){
				sr2 = ScreenResolution.X_LARGE;
				fix2 = screenHeight/(float)SCREEN_RES_INFO[ScreenResolution.X_LARGE.ordinal()].screen_height;
			}else{
				sr2 = ScreenResolution.XX_LARGE;
				fix2 = screenHeight/(float)SCREEN_RES_INFO[ScreenResolution.XX_LARGE.ordinal()].screen_height;
			}
			// When the two buckets differ, the one whose fix is nearer 1 wins, and width wins a
			// tie. Example, portrait 720x1280 with OUTOFIT: width 720 lies 80 from 640 and 80 from
			// 800, giving X_LARGE with fix1 1.125. Height 1280 is above 1024 and not nearer to it,
			// giving XX_LARGE with fix2 1.0, so XX_LARGE is chosen.
			if (sr1 == sr2){
				this.screenRes = sr1;
			} else {
				if (Math.abs(1-fix1 ) <= Math.abs(1-fix2)){
					this.screenRes = sr1;
				}else{
					this.screenRes = sr2;
				} 
			}
		}
	}
	
	/**
	 * Accepts only positive sizes that agree with the orientation (landscape needs height at most
	 * width, portrait needs height at least width; a square passes both) and returns false
	 * otherwise. When sizes come from the data store, it returns true with no change. Otherwise a
	 * new size is written to the data store and the bucket is recomputed, which needs init to have
	 * set the data store.
	 */
	public boolean adjustOnSizeChange(int screenWidth, int screenHeight, boolean isLandscape){
		boolean result = false;
		if ((screenWidth > 0) && (screenHeight > 0)
			&& ((isLandscape && (screenHeight <= screenWidth)) // if isLandscape - height is smaller or equal to width.
			 || ((!isLandscape) && (screenHeight >= screenWidth)))){ // if not isLandscape - width is smaller or equal to height.
				if (isWidthHeightInDb){
					result = true; // there is no reason to update the width and height because the width and height are set by db.
				} else {					
					if ((this.screenWidth != screenWidth) || (this.screenHeight != screenHeight)){
						saveUpdateWidthHeight(screenWidth, screenHeight);
						initBmpRM(screenWidth, screenHeight, isLandscape, true);
					}
					result = true;
				}
		}
		return result;
	}


	/**
	 * Sets the resource resolution customsize. The information passes in <b>ResolutionAdjustment</b> and <b>SpecificResAdjustment</b> structures.
	 * 
	 * @param screenAdjustment the adjustment screen configuration.
	 * @param specificResAdjustment the adjustment resource configuration.
	 * 
	 * @see ResolutionAdjustment
	 * @see SpecificResAdjustment
	 */
	public void setResourceResolutionException(ResolutionAdjustment[] screenAdjustment, 
			SpecificResAdjustment[] specificResAdjustment){
		// Replaces both tables on every call; passing null disables that kind of remapping.
		RESOURCE_RESLOUTION_ADJUSTMENT = screenAdjustment;
		RESOURCES_SPECIFIC_ADJUST = specificResAdjustment;
	}


	/**
	 * Compares one dimension against a bucket's size and the next bucket's size; the last bucket
	 * compares with itself. A size at or below the bucket's size always matches. Above it, OUTOFIT
	 * matches when nearer this bucket than the next (ties stay here) and below the next; BIG never
	 * matches, so the next bucket is tried; SMALL matches anywhere below the next. Example: width
	 * 400 against MEDIUM (320, next 480) matches under OUTOFIT, since 80 is no more than 80.
	 */
	private boolean isResolutionCompatible(ScreenResolution screenResolution, float size, boolean isWidth){
		boolean compatibble = false;
		int sizeSmall, sizeBig;
		if(isWidth){
			sizeSmall = SCREEN_RES_INFO[screenResolution.ordinal()].screen_width;
			sizeBig = SCREEN_RES_INFO[(screenResolution.ordinal()+1<ScreenResolution.values().length?screenResolution.ordinal()+1:screenResolution.ordinal())].screen_width;
		}else{
			sizeSmall = SCREEN_RES_INFO[screenResolution.ordinal()].screen_height;
			sizeBig = SCREEN_RES_INFO[(screenResolution.ordinal()+1<ScreenResolution.values().length?screenResolution.ordinal()+1:screenResolution.ordinal())].screen_height;
		}
		if (size<=sizeSmall){
			compatibble = true;
		}else{
			switch (resolutionRull) {
			case OUTOFIT:
				if ((size-sizeSmall) <= (sizeBig-size) && size < sizeBig){
					return true;
				}
				break;
			case BIG:
				return false;
			case SMALL:
				return size<sizeBig ? true : false;
			}
		}
		return compatibble;
	}
	
	/**
	 * Loads uncached, so the unscaled original can be recycled once a scaled copy exists. Each
	 * side is rounded, so a 100x50 image with factors 1.5 and 0.5 becomes 150x25. Returns null for
	 * a null name or when no bitmap comes back.
	 */
	public BitmapDrawable getResDrawable(String resourceName, float widthScaleFactor, float heightScaleFactor){
		BitmapDrawable returnDrawable = null;
		if (resourceName != null){
			Bitmap image = getResBitmap(resourceName, false);
			if (image != null){
				if ((widthScaleFactor !=1.0f) || (heightScaleFactor !=1.0f) ){
					Bitmap scaledImage = Bitmap.createScaledBitmap(image, Math.round(image.getWidth()*widthScaleFactor), Math.round(image.getHeight()*heightScaleFactor), true);
					// createScaledBitmap may hand back the same bitmap when the size is unchanged
					if (scaledImage != image){
						image.recycle();
					}
					image = scaledImage;
				}
				setBitmapDensity(image);
				returnDrawable = new BitmapDrawable(image);
			}
		}
		return returnDrawable;
	}

	/**
	 * On SDK levels below 4 this does nothing and reports true. Otherwise it sets the density to
	 * 160 by reflection, logging any failure and returning false; callers ignore the result.
	 */
	private static boolean setBitmapDensity(Bitmap image){
		boolean result = false;
		if (Integer.parseInt(android.os.Build.VERSION.SDK) < 4){
			result = true;
		} else {
			try{
				// setDensity is looked up by reflection since it is missing on older SDKs
				Method setDensityMethod = Bitmap.class.getMethod("setDensity", Integer.TYPE);
				setDensityMethod.invoke(image, DEFAULT_DENSITY);
				result = true;
			}catch(Throwable e){			
				MyLog.printException(getInstance(), e);
			}
		}
		return result;
	}
	
/**
 * Wraps getResBitmap in a drawable with no scaling; returns null when no bitmap comes back.
 */
public BitmapDrawable getResBitmapDrawable(String resourceName, boolean cacheable) {
		
		Bitmap b = getResBitmap( resourceName,  cacheable) ;
		if ( b!=null)
			return new BitmapDrawable(b);
		else
			return null;
		
	}
	
	
	/**
	 * this method return bitmap of the resource
	 * @param resourceName /reference - resource name
	 * @param cashable / reference - if true this resource can be add to cash for second time to get
	 * 
	 * 
	 */
	public Bitmap getResBitmap(String resourceName, boolean cashable) {
		boolean fromCash=false;
		if (resourceName == null){
			throw new NullPointerException(  "ResourceName can't be null") ;
		}
		Bitmap bmpImg = null;
		if ( cashable){
			bmpImg = cache.getBitmap(resourceName);
			if ( bmpImg!=null){
				// Cached bitmaps are shared, so callers must not recycle them or pass them to
				// resizeBitmap, which recycles its input. The next cached lookup of such a bitmap
				// throws here.
				if ( bmpImg.isRecycled())
					throw new RuntimeException(	"trying to use recycled cacheable: "+resourceName);
				
					fromCash=true;
			}
		}
		if ( bmpImg==null){
			bmpImg = createBitmapFromResource(resourceName);
		}
		if ( bmpImg!=null ){
			// A bitmap is stored only when freshly loaded, so a cache hit is not added twice. The
			// density is set on hits and fresh loads alike.
			if ( (cashable) && ( !fromCash) )
				cache.addBitmap(resourceName, bmpImg);
			setBitmapDensity(bmpImg);
		}
		return bmpImg;
	}

	/**
	 * this method return bitmap decoded from the raw resource matching the screen resolution
	 * @see getResBitmap
	 * 
	 * 
	 */
	private Bitmap createBitmapFromResource(String resourceName) {

		Uri path = resUriBuilder(resourceName);
		if (path == null){
			throw new NullPointerException("File not found " + resourceName);
		}
		// Any exception while decoding is rethrown as NullPointerException without its cause, the
		// same type used for a missing resource above.
		try {
			return MediaStore.Images.Media.getBitmap(contentResolver, path);
		} catch (Exception ignore) {
			throw new NullPointerException( "Faile opening file "+resourceName);
		}

	}

	/**
	 * Logs the missing name and returns a 1x1 ALPHA_8 bitmap as a placeholder.
	 */
	private Bitmap testBitmap(String resourceName) {
		
		MyLog.printException(this,new Exception( ("Resource not founded "+resourceName)));
			
		Bitmap bmpTest = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		return bmpTest;
	}

	private Uri resUriBuilder(String resourceName) {
		
		// Starts from the current bucket, which must already have been set by initBmpRM.
		ScreenResolution adjustedScreenRes = screenRes;

		// Default resolution adjustment : if the screen is big but have no resource - giving a mechanism to use the resource of a different resolution.
		if (RESOURCE_RESLOUTION_ADJUSTMENT != null){
			// The first global entry whose fromResolution is the current bucket remaps it.
			for (ResolutionAdjustment resAdjust : RESOURCE_RESLOUTION_ADJUSTMENT) {
				if (resAdjust.fromResolution.equals(screenRes)){
					adjustedScreenRes = resAdjust.toResolution;
					break; // finding the resolution adjustment - there will never be more than one since the from resolution is all ready given (switch cases). 
				}
			}
		}
		
		boolean specificExeptionBeenFound = false;
		// Specific resource resolution adjustment : if the screen is big but have no resource - giving a mechanism to use the resource of a different resolution.
		if(RESOURCES_SPECIFIC_ADJUST != null){
			foundSpecific : 
			for (SpecificResAdjustment specificAdjust : RESOURCES_SPECIFIC_ADJUST) {
				if (specificAdjust.resourceName.equals(resourceName)){
					for(ResolutionAdjustment resolutionAdjust : specificAdjust.resolutionsAdjust) {
						if (resolutionAdjust.fromResolution == screenRes){
							adjustedScreenRes = resolutionAdjust.toResolution;
							specificExeptionBeenFound = true;
							break foundSpecific; // finding the resolution adjustment - there will never be more than one since the from resolution is all ready given (switch cases).
						}
					}
				}
			}
		}

		Uri uri;
		// With a specific remapping, only that exact variant is tried and no fallback runs, so a
		// missing file yields null and the load throws.
		if (specificExeptionBeenFound) {	// first trying to find specific resource:
			if(isExist(resourceName + RES_SUFFIX[adjustedScreenRes.ordinal()])){
				uri = getUri(resourceName, RES_SUFFIX[adjustedScreenRes.ordinal()]);
			}else{
				uri = null;
			}
			
		} else { // then regular resources :

			if (isExist(resourceName + RES_SUFFIX[adjustedScreenRes.ordinal()])) {
				uri = getUri(resourceName, RES_SUFFIX[adjustedScreenRes
						.ordinal()]);

			} else {

				// look for next big image
				int adjustPosition = adjustedScreenRes.ordinal();

				// Searches upward from the adjusted bucket (checking it again) and then downward,
				// returning the first existing variant. Example: for bucket LARGE with only bg_s
				// and bg_xxl present, bg_xxl loads; with only bg_s present, bg_s loads.
				for (int i = adjustPosition; i < RES_SUFFIX.length; i++) {
					if (isExist(resourceName + RES_SUFFIX[i])) {

						return getUri(resourceName, RES_SUFFIX[i]);
					}
				}

				// look for next small image
				for (int i = adjustPosition - 1; i >= 0; i--) {
					if (isExist(resourceName + RES_SUFFIX[i])) {

						return getUri(resourceName, RES_SUFFIX[i]);

					}
				}

				// No variant exists at any bucket; createBitmapFromResource turns this null into
				// an exception.
				return null;
			}
		}

		return uri;
	}

	private Uri getUri(String resourceName, String resSurfix) {
		
		String resUri = GEN_RES_URI.replace(PACKAGE_NAME, packageName) + resourceName
				+ resSurfix;
		return Uri.parse(resUri);
	}

	private boolean isExist(String resourceName) {

		Context context = db.getContext();
		// getIdentifier returns 0 when no raw resource has that name.
		int test = context.getResources().getIdentifier(resourceName, "raw",
				context.getPackageName());
		if (test == 0) {

			return false;
		}
		return true;
	}

	public ScreenResolution getScreenRes() {
		return screenRes;
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	public int getScreenHeight(){
		return screenHeight;
	}
	
	
	
	/**
	 * Indexed by ScreenResolution ordinal and rebuilt by each bucket computation, so it reflects
	 * the orientation of the last one; it is null before the first.
	 */
	public static ScreenResInfo[] SCREEN_RES_INFO; 

	/**
	 * Parallel to ScreenResolution: the suffix at each index names that bucket's variant.
	 */
	private static final String[] RES_SUFFIX = {"_s", "_m", "_l", "_xl","_xxl"};

	public static enum ScreenResolution {SMALL , MEDIUM  , LARGE , X_LARGE ,XX_LARGE};
	
	
	/**
	 * Gives each bucket's reference size, with the narrow side as width in portrait and the two
	 * sides swapped in landscape.
	 */
	private static ScreenResInfo[] createScreenResInfo(boolean isLandScape) {
		ScreenResInfo[] ScrInfo = new ScreenResInfo[ScreenResolution.values().length];
		for (ScreenResolution scrRes : ScreenResolution.values()) {
			switch (scrRes) {
			case SMALL:
				if(isLandScape){
					ScrInfo[scrRes.ordinal()] = new ScreenResInfo(400, 240);
				}else{
				ScrInfo[scrRes.ordinal()] = new ScreenResInfo(240, 400);
				}
				break;
			case MEDIUM:
				if(isLandScape){
					ScrInfo[scrRes.ordinal()] = new ScreenResInfo(480, 320);
				}else{
				ScrInfo[scrRes.ordinal()] = new ScreenResInfo(320, 480);
				}
				break;
			case LARGE:
				if(isLandScape){
					ScrInfo[scrRes.ordinal()] = new ScreenResInfo(854, 480);
				}else{
				ScrInfo[scrRes.ordinal()] = new ScreenResInfo(480, 854);
				}
				break;
			case X_LARGE:
				if(isLandScape){
					ScrInfo[scrRes.ordinal()] = new ScreenResInfo(1024, 640);
				}else{
				ScrInfo[scrRes.ordinal()] = new ScreenResInfo(640, 1024);
				}
				break;
			case XX_LARGE:
				if(isLandScape){
					ScrInfo[scrRes.ordinal()] = new ScreenResInfo(1280, 800);
				}else{
				ScrInfo[scrRes.ordinal()] = new ScreenResInfo(800, 1280);
				}
				break;
			default:
				break;
			}

		}
		return ScrInfo;
	}

	public static class ScreenResInfo {
		public int screen_height;
		public int screen_width;

		/**
		 * Takes width first, the reverse of the field order.
		 */
		public ScreenResInfo(int width, int height) {
			this.screen_width = width;
			this.screen_height = height;
		}
	}

	/**
	 * create ResolutionAdjustment class for you
	 * @param fromResolution resolution 
	 * @param toResolution go convert to
	 */
	public static ResolutionAdjustment adjustmentFactory(ScreenResolution fromResolution, ScreenResolution toResolution){
		ResolutionAdjustment newAdjustment = new ResolutionAdjustment(fromResolution, toResolution);
		return newAdjustment;
	}

	/**
	 * Resolution adjustment information. <br/>
	 * From resolution - the resolution to set the adjustment from.<br/>
	 * To resolution - the resolution to set the adjustment to.
	 */
	public static class ResolutionAdjustment{
		
		public ScreenResolution fromResolution;
		public ScreenResolution toResolution;
		
		public ResolutionAdjustment (ScreenResolution fromResolution, ScreenResolution toResolution) {
			this.fromResolution = fromResolution;
			this.toResolution = toResolution;
		}
	}

	public static class SpecificResAdjustment {

		public String resourceName;
		public ResolutionAdjustment[] resolutionsAdjust; 

		public SpecificResAdjustment(String resourceName, ResolutionAdjustment[] resolutionsAdjust) {
			this.resourceName = resourceName;
			this.resolutionsAdjust = resolutionsAdjust;
		}
	}
	
	/**
	 * With no adjustments the array is empty, so the entry never matches a bucket and the resource
	 * uses the global path.
	 */
	public static SpecificResAdjustment specificFactory(String resourceName, ResolutionAdjustment... resolutionsAdjust){
		SpecificResAdjustment specificResAdjustment = new SpecificResAdjustment(resourceName, resolutionsAdjust);
		return specificResAdjustment;
	}
	
	/**
	 * Computes the target-to-source ratio for each axis. MIN takes the smaller so the image fits
	 * inside; MAX and NONE take the larger so it covers. Example: 200x100 into 100x100 gives 0.5
	 * and 1.0, so MIN returns 0.5 (100x50) and MAX returns 1.0.
	 */
	public static float scaleFactorCalc(float srcWidth, float srcHeight, float destWidth, float destHeight, KeepRatio keepRatio){
		float scaleWidth = destWidth / srcWidth;
		float scaleHeight = destHeight / srcHeight;
		if((keepRatio==KeepRatio.MAX) || (keepRatio==KeepRatio.NONE)){
			return scaleWidth < scaleHeight ? scaleHeight : scaleWidth;
		} else {
			return scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
		}
	}
	
	/**
	 * Scales both axes by one factor and recycles the input, so only the returned bitmap stays
	 * usable. A null bitmap or a factor of exactly 1 is returned untouched.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmapOrg, float scale){
		if ((bitmapOrg != null) && (scale != 1.0f)){
			Matrix matrix = new Matrix();
		
			matrix.postScale(scale, scale);

			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(),
								bitmapOrg.getHeight(), matrix, true);
			bitmapOrg.recycle();
			setBitmapDensity(resizedBitmap);
			bitmapOrg = resizedBitmap;
		}
		return bitmapOrg;
	}
	
	
	/**
	 * help resize using matrix post scale
	 * 
	 */
	@SuppressWarnings("unused")
	public static Bitmap resizeBitmap(Bitmap bitmapOrg, int newWidth,
			int newHeight,KeepRatio keepRatio) {
		// Both dimensions ignored is rejected before the null check, so it throws even for a null
		// bitmap.
		if ((newWidth == IGNORE_DIMEN) && (newHeight == IGNORE_DIMEN)){
			throw new IllegalArgumentException("Illegal Params : destWidth and destHeight can not both be IGNORE_DIMEN");
		}
		if (bitmapOrg == null){
			return null;
		}
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		// With one dimension ignored, the bitmap is scaled uniformly by the other. Example:
		// 200x100 with height 50 and width ignored gives ratio 0.5, so the result is 100x50.
		if (newWidth == IGNORE_DIMEN) {
			float ratio = ((float) newHeight) / height;
			bitmapOrg = resizeBitmap(bitmapOrg, ratio);
		}
		else if(newHeight == IGNORE_DIMEN){
			float ratio = ((float) newWidth) / width;
			bitmapOrg = resizeBitmap(bitmapOrg, ratio);
		}
		else{
			// NONE stretches to exactly the requested size. MIN and MAX keep the aspect ratio, so
			// one side can differ from the request.
			if (keepRatio == KeepRatio.NONE) {	
				Bitmap bmResult = Bitmap.createScaledBitmap(bitmapOrg, newWidth, newHeight, true);
				setBitmapDensity(bmResult);
				// createScaledBitmap may hand back the same bitmap when the size is unchanged
				if (bmResult != bitmapOrg) {
					bitmapOrg.recycle();
				}
				bitmapOrg = bmResult;

			} 
			else {
				float scaleFactor = scaleFactorCalc(width, height, newWidth, newHeight, keepRatio);
				bitmapOrg = resizeBitmap(bitmapOrg, scaleFactor);
			}
		}
		return bitmapOrg;
	}

	
	/**
	 * Needs both keys. As a side effect, it loads the stored values into screenWidth and
	 * screenHeight, parsed as integers.
	 */
	private boolean checkIfWidthHeightInDb(DataStoredGenManager db){
		boolean result = false;
		if (db == null){
			result = false;
		} else if (db.containsKey(DB_SCREEN_HEIGHT_ID) && db.containsKey(DB_SCREEN_WIDTH_ID)){
			screenWidth = Integer.parseInt(db.getStringValue(DB_SCREEN_WIDTH_ID));
			screenHeight = Integer.parseInt(db.getStringValue(DB_SCREEN_HEIGHT_ID));
			result = true;
		}
		return result;
	}
	
	/**
	 * The fields change even when a data store update fails; only the returned flag, which
	 * adjustOnSizeChange ignores, shows the failure.
	 */
	private boolean saveUpdateWidthHeight(int width, int height){
		boolean updateSucceded = false;
		if ((width > 0) && (height > 0)){
			screenWidth = width;
			screenHeight = height;
			if (db.update(DB_SCREEN_WIDTH_ID, Integer.toString(width)) && db.update(DB_SCREEN_HEIGHT_ID, Integer.toString(height))){
				updateSucceded = true;
			}
		}		
		return updateSucceded;
	}

}
