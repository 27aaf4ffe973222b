/*
 * Click handler for the address-selection screen that copies the typed server URL, retry count and
 * auth token into NetConfig's static fields and installs them as a dev override through
 * ServerSwitchManager. The clear button only empties the token and leaves the screen open; the
 * confirm button and any other view finish the selection.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class AddressClickListener implements View.OnClickListener
{
     final SelectAddressGenActivity activity;
     
     public AddressClickListener(SelectAddressGenActivity activity)
     {
          this.activity = activity;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onClick(View v)
     {
          if (v == activity.confirmButton)
          {
               // An empty field keeps the current NetConfig value; a non-numeric retry count
               // throws NumberFormatException before the override is stored.
               if (activity.serverUrlField.getText().length() > 0)
                    NetConfig.serverUrl = activity.serverUrlField.getText().toString();
               if (activity.retryCountField.getText().length() > 0)
                    NetConfig.retryCount = Integer.parseInt(activity.retryCountField.getText().toString());
               if (activity.authTokenField.getText().length() > 0)
                    NetConfig.authToken = activity.authTokenField.getText().toString();
               // The retry count is passed both as a single value and as a one-element array.
               ServerSwitchManager.setDevOverride(new ConnectorSettings(
                    NetConfig.serverUrl, NetConfig.retryCount,
                    new int[] { NetConfig.retryCount },
                    NetConfig.authToken));
          }
          else if (v == SelectAddressGenActivity.getClearButton(activity))
          {
               activity.authTokenField.setText("");
               NetConfig.authToken = null;
               return;
          }
          SelectAddressGenActivity.finishSelection(activity);
     }
}
