/*
 * Runnable that, when run, gives the stored ServerPopupInfo to the activity's screenController to
 * be shown as a popup.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class DataDeliverer implements Runnable
{
     final BaseActivity activity;
     final ServerPopupInfo payload;
     
     public DataDeliverer(BaseActivity owner, ServerPopupInfo payload)
     {
          this.activity = owner;
          this.payload = payload;
     }
     
     @Override
     public void run()
     {
          this.activity.screenController.showPopup(payload);
     }
}
