/*
 * Handles a tap on the welcome screen's email login button. It records the analytics event and
 * opens menu screen 1 as a popup over the welcome fragment.
 */
package alnovio;

import android.view.View;

class WelcomeMenuClickListener
    implements android.view.View.OnClickListener
{

    final WelcomeFragment fragment;

    WelcomeMenuClickListener(WelcomeFragment welcomefragment)
    {
        fragment = welcomefragment;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.trackEmailWelcome();
        // No clearBackStack call here, unlike the main screen, so the welcome screen stays on the
        // back stack.
        fragment.showPopup(MenuScreenNavigator.create(fragment, 1).build());
    }
}
