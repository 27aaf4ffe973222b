/*
 * Event handler that finishes the address selection on its activity whenever any DispatchEvent
 * arrives; the event's contents are not read.
 */
package alnovio;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class AddressReloader implements EventHandler
{
     
     final SelectAddressGenActivity activity;
     
     public AddressReloader(SelectAddressGenActivity activity)
     {
          this.activity = activity;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onDispatchEvent(DispatchEvent event)
     {
          SelectAddressGenActivity.finishSelection(activity);
     }
     
     
}
