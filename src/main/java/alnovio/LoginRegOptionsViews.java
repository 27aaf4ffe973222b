/*
 * Holds the views for the login/registration options layout, adding the scroll image and form
 * container to the shared registration views.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoginRegOptionsViews extends RegistrationViews
{

    protected ImageView scrollBg;
    protected LinearLayout formLayout;

    protected LoginRegOptionsViews()
    {
    }
}
