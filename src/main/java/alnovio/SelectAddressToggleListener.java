/*
 * Checked-change listener for a toggle button on the address-selection screen, constructed with
 * that screen's activity.
 */
package alnovio;

import android.widget.CompoundButton;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class SelectAddressToggleListener implements CompoundButton.OnCheckedChangeListener
{
     final SelectAddressGenActivity activity;
     
     public SelectAddressToggleListener(SelectAddressGenActivity activity)
     {
          this.activity = activity;
     }
     
     @Override
     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
     {
     
     }
}
