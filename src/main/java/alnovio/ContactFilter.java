package alnovio;

import android.view.View;
import android.widget.Filter;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

import java.util.ArrayList;

/**
 * Creates a filter for the contact list.
 */
class ContactFilter extends Filter {

    /**
     * The adapter instance.
     */
    final ContactListAdapter adapter;

    /**
     * Creates a filter.
     *
     * @param adapter the adapter set to work with.
     */
    ContactFilter(ContactListAdapter adapter) {

        super();

        this.adapter = adapter;

    } // ctor

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        ArrayList<EmailData> filtered = new ArrayList<EmailData>();

        // Always filters the full items list, so both narrowing and widening the constraint work.
        // Matching is a case-sensitive substring test on label, and null labels never match.
        for (EmailData d : adapter.items) {

            if (d.label != null && d.label.contains(constraint)) {

                filtered.add(d);

            } // if

        } // for

        FilterResults results = new FilterResults();

        results.count = filtered.size();

        results.values = filtered;

        return results;

    } // performFiltering

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Filter calls this on the UI thread, while performFiltering runs on a worker thread.
        ArrayList<EmailData> emails = (ArrayList<EmailData>)results.values;

        // Hide the share view if filtered list count is 0.

        if ((InviteFriendsDialog.getShareView(this.adapter.dialog) != null && emails != null)) {

            InviteFriendsDialog.getShareView(this.adapter.dialog).setVisibility(emails.size() == 0 ? View.GONE : View.VISIBLE);

        } // if

        // From here on, visibleItems is a separate list from items.
        this.adapter.visibleItems = emails;

        this.adapter.notifyDataSetChanged();

    } // publishResults

} // ContactFilter
