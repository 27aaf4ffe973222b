/*
 * Chained task that first resets the login state and then asks the application to exit from the
 * given activity; doWork always returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class ExitTask extends ChainedTask
{
     final BaseActivity activity;
     
     public ExitTask(BaseActivity activity)
     {
          this.activity = activity;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     protected boolean doWork()
     {
          LoginManager.getInstance().resetLoginState();
          BaseApplication.getInstance().exitApp(activity, false);
          return false;
     }
}
