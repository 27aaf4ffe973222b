/*
 * Runnable that calls applyImmersiveMode on the activity it was built with each time it runs, so
 * the call can be posted and run later.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class ActivityRefresher implements Runnable
{
     final BaseActivity activity;
     
     public ActivityRefresher(BaseActivity activity)
     {
          this.activity = activity;
     }
     
     @Override
     public void run()
     {
          activity.applyImmersiveMode();
     }
}
