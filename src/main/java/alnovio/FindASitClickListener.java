package alnovio;

import android.view.View;

class FindASitClickListener  implements View.OnClickListener
{
  final BaseTablesListFragment owner;

  FindASitClickListener(BaseTablesListFragment paramBaseTablesListFragment)
  {
    owner = paramBaseTablesListFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    owner.onCleanup();
    // Clearing reloading lets the next message 110 turn loading off.
    owner.reloading = false;
  }
}
