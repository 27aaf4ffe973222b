/*
 * Builds and tears down the loading screen of an opening activity. The activity's content must
 * already contain the progress bar and both image views, for example through showContent;
 * otherwise createHolder fails on the null views it looks up. createHolder styles the bar, loads
 * the images through overridable factory methods and posts an ImageShower that displays them 30 ms
 * later. layoutProgressBar sizes the bar relative to the screen, and release recycles the loaded
 * bitmaps and detaches the images from the views.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.application.BaseApplication;

public class LoadingScreen implements Releasable
{
     /**
      * Set by createHolder and null until then, so release and layoutProgressBar must only be
      * called after createHolder.
      */
     protected LoadingScreenHolder holder;
     
     protected OpeningGenActivity activity;
     
     protected String loadingBarName = "loading_bar";
     
     public LoadingScreen(OpeningGenActivity activity)
     {
          this.activity = activity;
     }
     
     public LoadingScreenHolder createHolder()
     {
          holder = new LoadingScreenHolder(this);
          holder.progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
          holder.progressBar.setBackgroundDrawable(createBarBackground());
          holder.progressBar.setProgressDrawable(createProgressDrawable());
          
          holder.primaryView = (ImageView) activity.findViewById(R.id.background_img);
          holder.secondaryView = (ImageView) activity.findViewById(R.id.logo_img);
          
          // Each factory may return null; by default the overlay and top images are null, and
          // subclasses can override any of the factories.
          holder.bgImage = createBgImage();
          holder.overlayImage = createOverlayImage();
          holder.bottomImage = createBottomImage();
          holder.topImage = createTopImage();
          // Posted only after all images are assigned, because ImageShower reads them from the
          // holder.
          scheduleImageShow();
          return holder;
     }
     
     protected BitmapDrawable createBgImage()
     {
          return BaseApplication.getInstance().getScreen().loadDrawable(42, false);
     }
     
     protected BitmapDrawable createOverlayImage()
     {
          return null;
     }
     
     protected BitmapDrawable createBottomImage()
     {
          return BaseApplication.getInstance().getScreen().loadDrawable(43, false);
     }
     
     protected BitmapDrawable createTopImage()
     {
          return null;
     }
     
     protected Drawable createProgressDrawable()
     {
          // Clips the progress layer horizontally from the left, so as the bar's level rises the
          // layer is revealed from left to right.
          return new ClipDrawable(activity.getResources().getDrawable(R.drawable.progress_layer), Gravity.LEFT, ClipDrawable.HORIZONTAL);
     }
     
     protected Drawable createBarBackground()
     {
          return activity.getResources().getDrawable(R.drawable.loading_bar_bg);
     }
     
     public void showContent()
     {
          activity.setContentView(R.layout.opening_progress);
     }
     
     protected void scheduleImageShow()
     {
          // Runs on the primary view's message queue after 30 ms instead of immediately.
          holder.primaryView.postDelayed(new ImageShower(this), 30);
     }
     
     public void layoutProgressBar()
     {
          // The bar width is 90% of the screen width. For example, a 1080-pixel-wide screen gives
          // 972.
          int width = (int) (BaseApplication.getInstance().getScreen().getWidth() * 0.9);
          // A fresh background drawable is created here only to read its intrinsic size.
          Drawable bgDrawable = createBarBackground();
          int height;
          
          // When both intrinsic dimensions are known, the height comes from
          // BitmapUtils.scaleFromRatio using them and the bar width. Otherwise the height falls
          // back to 3% of the screen height, for example 60 px on a 2000-px-high screen.
          if (bgDrawable.getIntrinsicWidth() > 0 && bgDrawable.getIntrinsicHeight() > 0)
          {
               height = BitmapUtils.scaleFromRatio(false, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight(), width);
          }
          else
          {
               height = (int) (BaseApplication.getInstance().getScreen().getHeight() * 0.03);
          }
          
          RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
          rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          // The bar is anchored at the bottom centre with a margin of 5% of the screen height, for
          // example 100 px on a 2000-px-high screen.
          rp.bottomMargin = (int) (BaseApplication.getInstance().getScreen().getHeight() * 0.05);
          holder.progressBar.setLayoutParams(rp);
     }
     
     @Override
     public void release()
     {
          // All four images are passed to recycleBitmap, including null ones, because it skips
          // them. The two views are then detached from their drawables.
          recycleBitmap(holder.bgImage);
          recycleBitmap(holder.overlayImage);
          recycleBitmap(holder.bottomImage);
          recycleBitmap(holder.topImage);
          holder.primaryView.setImageDrawable(null);
          holder.secondaryView.setImageDrawable(null);
     }
     
     private void recycleBitmap(BitmapDrawable drawable)
     {
          if (drawable != null)
          {
               Bitmap bitmap = drawable.getBitmap();
               if (bitmap != null)
               {
                    bitmap.recycle();
               }
          }
     }
     
     
}
