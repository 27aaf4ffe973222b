/*
 * On a find-a-seat click, runs the owner's cleanup and clears reloading, so the next message 110
 * ends loading.
 */
package alnovio;

import android.view.View;

class FindASitClickListener  implements View.OnClickListener
{
  final BaseTablesListFragment owner;

  FindASitClickListener(BaseTablesListFragment fragment)
  {
    owner = fragment;
  }

  @Override
  public void onClick(View view)
  {
    owner.onCleanup();
    owner.reloading = false;
  }
}
