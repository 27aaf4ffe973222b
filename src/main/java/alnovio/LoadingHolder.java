package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Plain holder of the loading screen's views and images. Every field is public and set directly by
 * whoever creates the holder.
 */
public class LoadingHolder
{
     //main progress indicator
     public ProgressBar progressBar;
     
     //the image view that shows the background image
     public ImageView primaryView;
     
     //the image view that shows the bottom image
     public ImageView secondaryView;
     
     //a reference to the background image
     public BitmapDrawable bgImage;
     
     //a reference to the overlay image
     public BitmapDrawable overlayImage;
     
     //a reference to the bottom image
     public BitmapDrawable bottomImage;
     
     //a reference to the top image
     public BitmapDrawable topImage;
     
     /**
      * Protected, so only this package or subclasses can create instances.
      */
     protected LoadingHolder()
     {
     }
}
