/*
 * Click handler that puts a fixed default value into the given text field, whichever view was
 * clicked.
 */
package alnovio;

import android.view.View;
import android.widget.EditText;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class FillDefaultClickListener implements View.OnClickListener
{
     final SelectAddressGenActivity activity;
     final EditText textField;
     
     public FillDefaultClickListener(SelectAddressGenActivity activity, EditText text)
     {
          this.activity = activity;
          this.textField = text;
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public void onClick(View v)
     {
          // Any text already in the field is overwritten.
          textField.setText("600000");
     }
}
