/*
 * System-UI visibility listener that, on every visibility change, removes the activity's pending
 * runnable from the activity's handler and posts it again through the application to run 5 seconds
 * later.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
     final BaseActivity activity;
     
     public UiVisibilityListener(BaseActivity activity)
     {
          this.activity = activity;
          
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onSystemUiVisibilityChange(int visibility)
     {
          // Reschedule the activity's pending runnable.
          BaseActivity.getHandler(this.activity).removeCallbacks(BaseActivity.getPendingRunnable(activity));
          // The 5000 ms delay is counted from this change, not from any earlier post.
          BaseApplication.getInstance().postDelayed(BaseActivity.getPendingRunnable(activity), 5000L);
     }
}
