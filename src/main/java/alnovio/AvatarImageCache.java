/*
 * Caches bitmaps for player avatars and achievement icons in two tables keyed by URL. getImage
 * returns a cached bitmap or starts an asynchronous load through the application telemetry object,
 * with this class as the event handler. When a load succeeds, onImageLoaded stores the bitmap and
 * redraws the fragment's selected page, and that redraw calls getImage again and finds the bitmap.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.Hashtable;

public class AvatarImageCache implements EventHandler
{
	final RewardsFragment fragment;
    private Hashtable<String,Bitmap> playerImages;
    private Hashtable<String,Bitmap> achievementImages;
    private Bitmap placeholderBitmap;
    Context context;
    
    public AvatarImageCache(RewardsFragment fragment, Context context)
    {
      this.fragment = fragment;
      this.context = context;
      playerImages = new Hashtable<String, Bitmap>();
      achievementImages = new Hashtable<String, Bitmap>();
      try
      {
        // If decoding fails the failure is logged and the placeholder stays null, so getImage then
        // returns null for a null URL.
        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.silhouette_small);
      }
      catch (Exception exception)
      {
    	  Logger.log(this,exception);
      }
    }
    
    @Override
    public void onDispatchEvent(DispatchEvent event)
    {
        // Only dispatch type 7 is handled, as an image-load event; other types are ignored.
        switch (event.getDispatchMacroType())
        {
        default:
          break;
          
        case 7: 
          onImageLoaded((ImageLoadEvent)event);
          break;
        }
    }
    
    private void onImageLoaded(ImageLoadEvent loadEvent)
    {
      ImageRequest request = loadEvent.request;
      // Failed or other load states store nothing, so player rows keep the placeholder cached for
      // that URL.
      switch (loadEvent.getStatus())
      {
      case SUCCEEDED:
		final Object o = request.result.data;
		if (o instanceof Bitmap) {
	        // Stored under the request URL in both tables, and then the page is redrawn so getImage
	        // finds the bitmap whichever type requested it.
	        playerImages.put(request.getUrl(), (Bitmap) o);
	        achievementImages.put(request.getUrl(), (Bitmap) o);
            fragment.pagerAdapter.refreshPage(fragment.selectedTab);
		}
		break;
      default:
        break;
      }
    }

    public Bitmap getImage(String url,String type)
    {
      if (url == null) {
          return placeholderBitmap;
      }
      else {
          Hashtable<String, Bitmap> map = null;
          // Type strings must match exactly, including the "AchievmentImage" spelling; any other
          // type returns null with no load started.
          if (type.equals("PlayerImage")) {
              map = playerImages;
          }
          else if (type.equals("AchievmentImage")) {
              map = achievementImages;
          }

          if (map != null) {
              Bitmap bitmap = map.get(url);
              if (bitmap == null)
              {
                  ImageRequest request = new ImageRequest(url, this, 
                          StringUtils.isNotHttpUrl(url) ? SaveMode.SAVE_TO_DB : SaveMode.DONT_SAVE,
                          BitmapLoader.class);
                  request.setTag(type, url);
                  BaseApplication.getInstance().getTelemetry().loadImage(request);

                  // A player miss returns the placeholder, and it is cached below, so later calls
                  // return it without requesting again until the real bitmap replaces it. An
                  // achievement miss returns null and caches nothing, so every call requests again
                  // until the load finishes.
                  if (type.equals("PlayerImage")) {
                      bitmap = placeholderBitmap;
                  }
              }
              // Hashtable rejects null values
              if (bitmap != null) {
                  map.put(url, bitmap);
              }
              return bitmap;
          }
        else {
            return null; 
        }
      }
    }
}
