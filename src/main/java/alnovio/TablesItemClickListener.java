/*
 * Passes a tapped table row to the owner fragment, which records its view as the selected row.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

class TablesItemClickListener implements AdapterView.OnItemClickListener
{
  final BaseTablesListFragment owner;

  TablesItemClickListener(BaseTablesListFragment fragment)
  {
    owner = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    owner.setSelectedView(position, view);
  }
}
