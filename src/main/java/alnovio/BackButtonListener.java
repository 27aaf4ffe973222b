/*
 * Routes a tap on the back button of a tables list fragment to its activity's back handling, and
 * does nothing when the fragment has no activity.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;

class BackButtonListener implements View.OnClickListener
{
  final BaseTablesListFragment owner;

  BackButtonListener(BaseTablesListFragment fragment)
  {
    owner = fragment;
  }

  @Override
  public void onClick(View view)
  {
    BaseActivity activity = owner.getBaseActivity();
    if (activity != null)
      activity.onBackPressed();
  }
}
