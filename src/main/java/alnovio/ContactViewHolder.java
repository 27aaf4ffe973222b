package alnovio;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds views for the item.
 */
public class ContactViewHolder {

    /**
     * The adapter this uses.
     */
    final ContactListAdapter adapter;

    /**
     * The title text.
     */
    TextView titleView;

    /**
     * The detail text.
     */
    TextView detailView;

    /**
     * The check-box.
     */
    CheckBox checkBox;

    /**
     * Creates a ContactViewHolder instance.
     *
     * @param adapter the adapter set to work with.
     */
    public ContactViewHolder(ContactListAdapter adapter) {

        // The holder is stored as the row's tag in getView, so each inflated row looks up its
        // three views only once.
        this.adapter = adapter;

    } // ctor

} // ContactViewHolder
