/*
 * Adds the back button, bound by RegisterCompleteScreen, to the process-list widget references.
 */
package alnovio;

import android.widget.Button;

public class RegisterCompleteViews extends ProcessListViews {
	Button backButton;

	public RegisterCompleteViews() {

	}
}
