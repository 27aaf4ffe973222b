/*
 * Item-click handler for the address list that copies the chosen AddressItem's address and code
 * into NetConfig's static serverUrl and retryCount and takes the auth token from its field. It
 * then installs these values as a dev override and finishes the selection.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class AddressItemClickListener implements AdapterView.OnItemClickListener
{
     final SelectAddressGenActivity activity;
     final EditText textField;
     
     public AddressItemClickListener(SelectAddressGenActivity activity, EditText text)
     {
          this.activity = activity;
          this.textField = text;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id)
     {
          NetConfig.serverUrl = activity.addressItems.get(position).address;
          NetConfig.retryCount = activity.addressItems.get(position).code;
          // The token is read even when the field is empty, so an empty field stores an empty
          // string instead of keeping the previous token.
          NetConfig.authToken = activity.authTokenField.getText().toString();
          
          // A non-empty retry-count field replaces the item's code. For example, item code 3 with
          // field text 5 gives retryCount 5.
          if (activity.retryCountField.getText().length() > 0)
               NetConfig.retryCount = Integer.parseInt(activity.retryCountField.getText().toString());
          
          ServerSwitchManager.setDevOverride(new ConnectorSettings(NetConfig.serverUrl,
               NetConfig.retryCount,
               new int[] { NetConfig.retryCount },
               NetConfig.authToken));
          // Runs after the override is stored. An empty field keeps the current timeout; a
          // non-numeric one throws NumberFormatException, and then the selection is not finished.
          if (textField.getText().length() > 0)
               NetConfig.timeoutMillis = Integer.parseInt(textField.getText().toString());
          SelectAddressGenActivity.finishSelection(activity);
     }
     
}
