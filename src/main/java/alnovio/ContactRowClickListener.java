package alnovio;

import android.view.View;
import android.widget.CheckBox;

/**
 * Listens to selecting the row in the list.
 * Finds the checkbox inside and changes its state.
 */
class ContactRowClickListener implements View.OnClickListener {

    /**
     * The adapter to find data in.
     */
    final ContactListAdapter adapter;

    /**
     * Creates a row-click listener instance.
     *
     * @param adapter the adapter to modify checked state to.
     */
    ContactRowClickListener(ContactListAdapter adapter) {

        this.adapter = adapter;

    } // ctor

    @Override
    public void onClick(View v) {

        // A click anywhere on the row toggles the item and sets the box to match. A row whose box
        // has no tag is left unchanged.
        CheckBox checkbox = (CheckBox)v.findViewById(Codes.CONTACT_CHECKBOX);

        if (checkbox != null) {

            String key = (checkbox.getTag() != null) ? (String)checkbox.getTag() : null;

            this.adapter.applyChecked(key, checkbox);

        } // if

    } // onClick

} // ContactRowClickListener
