/*
 * Plain holder for the change form's widgets, which ChangeCredentialsFragment takes from its skin
 * data and configures per mode.
 */
package alnovio;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class ChangeFormViews
{

	public TextView titleView;

	public EditText primaryInput;

	public EditText confirmInput;

	public Spinner emailSpinner;

	public Button submitButton;

	public TextView hintView;

	protected ChangeFormViews()
	{

	}
}
