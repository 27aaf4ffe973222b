/*
 * Chained task that builds screen 12 through ScreenFactory for its activity and shows it; doWork
 * always returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class ShowDialogTask extends ChainedTask
{
     final BaseActivity activity;
     
     public ShowDialogTask(BaseActivity activity)
     {
          this.activity = activity;
     }
     
     @Override
     protected boolean doWork()
     {
          activity.showScreen(ScreenFactory.create(activity, 12).build());
          return false;
     }
}
