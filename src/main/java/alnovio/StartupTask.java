/*
 * Chained task that starts the LoginManager2 singleton with argument 2; doWork always returns
 * false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class StartupTask extends ChainedTask
{
     final BaseActivity activity;
     
     public StartupTask(BaseActivity activity)
     {
          this.activity = activity;
     }
     
     @Override
     protected boolean doWork()
     {
          LoginManager2.getInstance().start(2);
          
          return false;
     }
}
