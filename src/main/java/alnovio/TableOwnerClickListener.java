/*
 * Toggles the owner's hide-empty checkbox by simulating a click, then reapplies the table filter
 * so the list follows the checkbox's new state.
 */
package alnovio;

import android.view.View;

class TableOwnerClickListener implements View.OnClickListener {
    final BaseTablesListFragment owner;

    TableOwnerClickListener(BaseTablesListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideEmptyCheckBox.performClick();
        owner.adapter.applyTableFilter();
    }
}
