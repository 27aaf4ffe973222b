/*
 * Click handler for one table row or its join button: it selects the captured row position and
 * view on the owner, then clears the owner's reloading flag.
 */
package alnovio;

import android.view.View;

class TableRowClickListener implements View.OnClickListener {
    final BaseTablesListFragment owner;
    private int rowIndex;
    private View rowView;

    public TableRowClickListener(BaseTablesListFragment owner, int rowIndex, View rowView) {
        this.owner = owner;
        this.rowIndex = rowIndex;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View view) {
        owner.setSelectedView(rowIndex, rowView);
        owner.reloading = false;
    }
}
