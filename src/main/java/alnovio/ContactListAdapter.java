package alnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for the contact list.
 */
public class ContactListAdapter extends ArrayAdapter implements Filterable {

    /**
     * The dialog instance.
     */
    final InviteFriendsDialog dialog;

    /**
     * The data object array of current items _not_ filtered.
     * Get the 'filtered' items from the item-list.
     */
    ArrayList<EmailData> items;

    /**
     * The data object of visible items _after_ filtering.
     */
    ArrayList<EmailData> visibleItems;

    /**
     * The layout inflater to inflate layout files.
     */
    private LayoutInflater inflater;

    /**
     * The listener to the items being checked/unckecked.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new ContactCheckListener(this);

    /**
     * The listener to clicks on the list of items.
     */
    private View.OnClickListener clickListener = new ContactRowClickListener(this);

    /**
     * The single filter instance, so that filter requests run in order.
     */
    private Filter filter;

    /**
     * Constructor.
     *
     * @param dialog the dialog instance.
     * @param context the context creating the adapter.
     * @param textViewResourceId the layout resource id to use in inflating.
     * @param objects the list of objects to put into the array adapter.
     */
    public ContactListAdapter(
            InviteFriendsDialog dialog,
            Context context,
            int textViewResourceId,
            List objects) {

        super(context, textViewResourceId, objects);

        this.dialog = dialog;

        this.inflater = LayoutInflater.from(context);

        if (objects != null) {

            // The list is kept by reference, not copied, and must hold EmailData. The caller,
            // ArrayAdapter and this adapter share it.
            this.items = (ArrayList<EmailData>)objects;

        } else {

            this.items = new ArrayList<EmailData>();

        }

        // Until a filter publishes, visibleItems is the same list as items, so addItem and
        // sortItems also change items. After filtering, it is the filter's own list.
        this.visibleItems = items;

    } // ctor

    /**
     * Adds an item to the adapter.
     * If the visible list is not null, adds the item
     * and calls notifyDataSetChanged() on the adapter.
     *
     * @param item the item to add.
     */
    public void addItem(EmailData item) {

        this.items.add(item);

        if (this.visibleItems != null && this.visibleItems != this.items) {

            // Once a filter has run, the item is also added to the filtered list so it shows now.
            this.visibleItems.add(item);

        } // if

        this.notifyDataSetChanged();

    } // addItem

    /**
     * Gets the list of names of the currently
     * selected items.
     *
     * @return the list of selected items.
     */
    public ArrayList<String> getCheckedNames() {

        // Returns null, not an empty list, when visibleItems is null. It returns labels, not keys,
        // and only for visible checked items.
        ArrayList<String> result = null;

        if (this.visibleItems != null) {

            result = new ArrayList<String>();

            for (EmailData d : this.visibleItems) {

                if (d.selected) result.add(d.label);

            } // for

        } // if

        return result;

    } // getCheckedNames

    @Override
    public int getCount() {

        // visibleItems is null after a filter publishes null values; the list then shows no rows.
        return (this.visibleItems != null) ? this.visibleItems.size() : 0;

    } // getCount

    @Override
    public Filter getFilter() {

        if (this.filter == null) this.filter = new ContactFilter(this);

        return this.filter;

    } // getFilter

    @Override
    public Object getItem(int position) {

        return getItemAt(position);

    } // getItem

    /**
     * Gets the item at a given position.
     * @param position the position to get.
     * @return the item at the given position.
     */
    public EmailData getItemAt(int position) {

        // A position outside visibleItems throws IndexOutOfBoundsException.
        return this.visibleItems != null ? visibleItems.get(position) : null;

    } // getItemAt

    /**
     * Finds the data by its 'key' field.
     *
     * @param key the key to find.
     * @return the matching item, or null.
     */
    public EmailData findByName(String key) {

        EmailData result = null;

        // Searches the full items list, so keys of rows hidden by the filter still resolve. With
        // duplicate keys the first match wins. key must not be null.
        for (EmailData d : items) {

            if (key.equals(d.key)) {

                result = d;
                break;
            }

        } // for

        return result;

    } // findByName

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactViewHolder holder = null;

        // Rows are recycled: the holder and both listeners are attached once at inflation, and
        // only the data is rebound below.
        if (convertView == null) {

            convertView = inflater.inflate(LayoutIds2.HOLDER, null);

            holder = new ContactViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(Codes.CONTACT_NAME);
            holder.detailView = (TextView)convertView.findViewById(Codes.CONTACT_DETAIL);
            holder.checkBox = (CheckBox)convertView.findViewById(Codes.CONTACT_CHECKBOX);

            holder.checkBox.setOnCheckedChangeListener(this.checkListener);

            convertView.setOnClickListener(this.clickListener);

            convertView.setTag(holder);

        } else {

            holder = (ContactViewHolder)convertView.getTag();

        } // if

        EmailData item = this.getItemAt(position);

        holder.titleView.setText(item.getRecipient().toString());
        holder.detailView.setText(item.label + " (" + item.value + ")");
        // The tag must be set before setChecked. setChecked fires ContactCheckListener, which
        // finds the item by this tag. With a stale tag, a recycled row would write its state into
        // the previous item.
        holder.checkBox.setTag(item.key);
        holder.checkBox.setChecked(item.selected);

        return convertView;

    } // getView

    /**
     * Sets all existing entries to 'checked' state.
     *
     * @param checked the state to set all entries to.
     */
    public void setAllChecked(boolean checked) {

        if (this.visibleItems != null) {

            for (EmailData d : this.visibleItems) d.selected = checked;

            this.notifyDataSetChanged();

        } // if

    } // setAllChecked

    /**
     * Sorts the items.
     */
    public void sortItems() {

        if (this.visibleItems != null) {

            // Sorts by EmailData's natural ordering, and only the visible list.
            Collections.sort(this.visibleItems);

            this.notifyDataSetChanged();

        } // if

    } // sortItems

    /**
     * Applies a check on a checkbox to its
     * internal data.
     *
     * @param key the key to search for.
     * @param checkbox the checkbox to apply check to.
     * @param optionalValue the optional value to set to; toggles when absent.
     */
    void applyChecked(String key, CompoundButton checkbox, Boolean ... optionalValue) {

        boolean newState = false;

        if (key != null) {

            EmailData data = findByName(key);

            if (data != null) {

                // ContactCheckListener passes the new state; a row click passes nothing, which
                // toggles the stored value.
                if (optionalValue != null && optionalValue.length > 0) {

                    data.selected = optionalValue[0];

                } else {

                    data.selected = !Boolean.valueOf(data.selected);

                }

                newState = data.selected;

                // If the state changes, this fires ContactCheckListener, which reapplies the same
                // value. CompoundButton does not notify for an unchanged state, so the calls stop
                // there.
                checkbox.setChecked(newState);

            } // if

        } // if

    } // applyChecked

} // ContactListAdapter
