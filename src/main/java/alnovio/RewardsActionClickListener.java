/*
 * Click handler for one row of the rewards action list: it finds the row's menu item and asks the
 * adapter to perform that item's action.
 */
package alnovio;

import android.view.View;

class RewardsActionClickListener implements android.view.View.OnClickListener {

    final int position;
    final ActionListAdapter adapter;
    final ActionListAdapter actionAdapter;
    
    RewardsActionClickListener(ActionListAdapter adapter, int position, ActionListAdapter actionAdapter) {
        this.adapter = adapter;
        this.position = position;
        this.actionAdapter = actionAdapter;
    }

    @Override
    public void onClick(View view)
    {
      // position is an index in key order, and keyAt turns it into the key that get needs.
      MenuItem menuitem = actionAdapter.entries.get(actionAdapter.entries.keyAt(position));
      adapter.performAction(position, menuitem.action);
    }
}
