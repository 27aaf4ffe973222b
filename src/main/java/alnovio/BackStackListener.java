/*
 * Fragment back-stack listener that passes its activity to BaseActivity.dumpStack on every change
 * to the back stack, whether an entry was pushed or popped.
 */
package alnovio;

import android.support.v4.app.FragmentManager;

import com.telletia.infra.activities.base.BaseActivity;

public class BackStackListener implements FragmentManager.OnBackStackChangedListener
{
     final BaseActivity activity;
     
     public BackStackListener(BaseActivity activity)
     {
          this.activity = activity;
     }
     
     @Override
     public void onBackStackChanged()
     {
          BaseActivity.dumpStack(activity);
     }
}
