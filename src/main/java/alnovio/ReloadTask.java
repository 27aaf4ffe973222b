/*
 * Chained task that asks the application to exit from the second activity it holds. doWork returns
 * true, so runWithResult reports success after the exit request.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class ReloadTask extends ChainedTask
{
     final BaseActivity firstActivity;
     final BaseActivity secondActivity;
     
     public ReloadTask(BaseActivity firstActivity, BaseActivity secondActivity)
     {
          this.firstActivity = firstActivity;
          this.secondActivity = secondActivity;
     }
     
     @Override
     protected boolean doWork()
     {
          BaseApplication.getInstance().exitApp(secondActivity, false);
          return true;
     }
}
