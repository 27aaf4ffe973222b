/*
 * Holds the registration form's widgets, which the fragment reads through its skin's data object.
 * The fragment shows, hides, labels and wires these widgets according to its screen mode.
 */
package alnovio;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RegistrationViews {
    protected Button facebookButton;
    protected Button forgotPasswordButton;
    protected Button submitButton;
    protected TextView noteText;
    protected TextView titleText;
    protected TextView orLoginText;
    protected EditText passwordField;
    protected EditText screenNameField;
    /**
     * Autocomplete field, so the fragment can offer saved email addresses from a dropdown.
     */
    protected AutoCompleteTextView emailField;
    protected RelativeLayout rootLayout;

    protected RegistrationViews() {
    }
}
