package alnovio;

import android.widget.CompoundButton;

/**
 * Listens to 'item selected' events from the
 * select-box.
 */
class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The adapter to apply checked state to.
     */
    final ContactListAdapter adapter;

    /**
     * Creates a contact check listener instance.
     *
     * @param adapter the adapter to apply check state to.
     */
    ContactCheckListener(ContactListAdapter adapter) {

        this.adapter = adapter;

    } // ctor

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The tag is the item key set in getView. Passing isChecked makes the data follow the box
        // rather than toggle.
        this.adapter.applyChecked(
                (String)buttonView.getTag(), buttonView, isChecked
        );

    } // onCheckedChanged

} // ContactCheckListener
