/*
 * Chained task that finishes the given activity; doWork always returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class FinishTask extends ChainedTask
{
     final BaseActivity activity;
     
     public FinishTask(BaseActivity activity)
     {
          this.activity = activity;
     }
     
     @Override
     protected boolean doWork()
     {
          activity.finish();
          return false;
     }
}
