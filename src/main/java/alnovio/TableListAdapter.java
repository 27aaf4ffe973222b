/*
 * Backs the tables list view with two vectors: allTables holds every table from the last non-empty
 * load, and visibleTables holds what is left after the hide-empty and hide-full filters, which is
 * what the list shows. Rows are inflated once, styled by the owning fragment, cached through a
 * TableRowHolder tag, and bound by the owner on each getView call. A load resets both vectors,
 * shows the list controls, and then either filters or refreshes directly.
 */
package alnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.Arrays;
import java.util.Vector;

public class TableListAdapter extends BaseAdapter {
    final BaseTablesListFragment owner;
    private LayoutInflater inflater;
    private Vector<GameMessage> allTables;
    private Vector<GameMessage> visibleTables;

    @Override
    public Object getItem(int position) {
        // Positions index into visibleTables, not allTables, so they stay consistent with getCount
        // and shift when the filter changes.
        return getTableAt(position);
    }

    public TableListAdapter(BaseTablesListFragment owner, Context context) {
        this.owner = owner;
        inflater = LayoutInflater.from(context);
        allTables = new Vector<GameMessage>();
        visibleTables = new Vector<GameMessage>();
    }

    public int getCount() {
        return visibleTables.size();
    }

    public GameMessage getTableAt(int index) {
        return visibleTables.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Delegates the id to the owner's getRowId; ExploreTablesFragment parses the table id
        // string.
        return owner.getRowId(getTableAt(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableRowHolder rowHolder;
        // A null convertView means there is no recycled row: the row is inflated, each column is
        // looked up once, the owner styles it, and the holder is stored as the view's tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            rowHolder = new TableRowHolder(this);
            convertView = inflater.inflate(R.layout.table_row, null);
            rowHolder.col1Text = (TextView) convertView.findViewById(R.id.Col1);
            rowHolder.col2Text = (TextView) convertView.findViewById(R.id.Col2);
            rowHolder.col3Text = (TextView) convertView.findViewById(R.id.Col3);
            rowHolder.col4Text = (TextView) convertView.findViewById(R.id.Col4);
            rowHolder.joinButton = (RelativeLayout) convertView.findViewById(R.id.JoinTableBtn);
            rowHolder.joinButtonText = (TextView) rowHolder.joinButton.findViewById(R.id.EnhancedText);
            rowHolder.joinButtonIcon = (ImageView) rowHolder.joinButton.findViewById(R.id.EnhancedImageView);
            owner.styleRow(rowHolder);
            convertView.setTag(rowHolder);
        } else
            rowHolder = (TableRowHolder) convertView.getTag();
        // Binding runs for new and recycled rows alike, so a recycled row is given the new table's
        // data.
        owner.bindRow(rowHolder, getTableAt(position));

        // A new listener is created on each bind because it captures this position and view;
        // keeping the old one would select the table previously shown in that recycled row.
        TableRowClickListener rowClicedListener = new TableRowClickListener(owner, position, convertView);
        rowHolder.joinButton.setOnClickListener(rowClicedListener);
        convertView.setOnClickListener(rowClicedListener);

        return convertView;
    }

    protected void onTablesLoaded(ListData listTables) {
        // A null or empty list is ignored, so the previous rows and layout stay as they were.
        if (listTables != null && listTables.getElements().length > 0) {
            clearTables();

            // Set texts and put normal layout
            owner.emptyText.setVisibility(View.INVISIBLE);
            // The title size is the screen height times the owner's textScale; for example, 1000
            // times 0.03 gives 30.
            owner.titleText.setTextSize(BaseApplication.getInstance().getScreen().getHeight() * owner.textScale);
            owner.titleText.setVisibility(View.VISIBLE);
            owner.hideFullLayout.setVisibility(View.VISIBLE);
            owner.hideEmptyLayout.setVisibility(View.VISIBLE);
            owner.findASitButton.setVisibility(View.VISIBLE);

            allTables.addAll(Arrays.asList(listTables.getElements()));
            // The visible list starts as a full copy; applyTableFilter rebuilds it from allTables
            // when either checkbox is on.
            visibleTables.addAll(allTables);
            if (owner.hideEmptyCheckBox.isChecked() || owner.hideFullCheckBox.isChecked())
                applyTableFilter();
            else
                notifyDataSetChanged();
        }
    }

    public void clearTables() {
        allTables.clear();
        visibleTables.clear();
    }

    /**
     * Every element of allTables must be a TableRowInfo, or the cast throws. Hide-full drops tables
     * where playersCount equals seatCount, such as 6/6. Hide-empty drops tables with 0 players.
     * With both checked, both kinds are dropped.
     */
    public void applyTableFilter() {
        visibleTables.clear();
        // Only this unfiltered branch turns off the owner's loading state; the filtered branch
        // leaves it unchanged.
        if (!owner.hideFullCheckBox.isChecked() && !owner.hideEmptyCheckBox.isChecked()) {
            visibleTables.addAll(allTables);
            owner.setLoading(false);
        } else
            for (GameMessage game : allTables) {
                TableRowInfo table = (TableRowInfo) game;
                if (!owner.hideEmptyCheckBox.isChecked() && owner.hideFullCheckBox.isChecked() && table.playersCount != table.seatCount)
                    visibleTables.add(table);
                else if (owner.hideEmptyCheckBox.isChecked() && !owner.hideFullCheckBox.isChecked() && table.playersCount != 0)
                    visibleTables.add(table);
                else if (owner.hideEmptyCheckBox.isChecked() && owner.hideFullCheckBox.isChecked() && table.playersCount != table.seatCount && table.playersCount != 0)
                    visibleTables.add(table);
            }
        notifyDataSetChanged();
    }
}
