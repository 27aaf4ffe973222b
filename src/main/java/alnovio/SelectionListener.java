/*
 * Item-selected listener for the address-selection screen that stores the picked item in the
 * activity's static selectedItem field. The readiness flag is kept on the activity, so the first
 * selection made while the flag is false is never stored. The cast requires the adapter's items to
 * be Strings; any other item type throws ClassCastException.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class SelectionListener implements AdapterView.OnItemSelectedListener
{
     final SelectAddressGenActivity activity;
     
     public SelectionListener(SelectAddressGenActivity activity)
     {
          this.activity = activity;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onItemSelected(AdapterView<?> parent, View view,
        int position, long id)
     {
          // The first selection only marks the selection as ready;
          // later selections are stored.
          if (!SelectAddressGenActivity.isSelectionReady(activity))
               SelectAddressGenActivity.setSelectionReady(activity, true);
          else
               SelectAddressGenActivity.selectedItem = (String) parent.getItemAtPosition(position);
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onNothingSelected(AdapterView<?> parent)
     {
          // ignore
     }
}
