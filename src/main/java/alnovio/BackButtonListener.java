package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;

class BackButtonListener implements View.OnClickListener
{
  final BaseTablesListFragment owner;

  BackButtonListener(BaseTablesListFragment paramBaseTablesListFragment)
  {
    owner = paramBaseTablesListFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    BaseActivity localBaseActivity = owner.getBaseActivity();
    // Does nothing when the fragment currently has no base activity to go back from.
    if (localBaseActivity != null)
      localBaseActivity.onBackPressed();
  }
}
