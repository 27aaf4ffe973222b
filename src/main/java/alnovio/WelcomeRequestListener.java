/*
 * Receives account request results for the welcome screen. Only a success has an effect: it passes
 * the profile to WelcomeFragment.onBuddiesLoaded.
 */
package alnovio;

class WelcomeRequestListener
    implements AccountSettings
{

    final WelcomeFragment fragment;

    WelcomeRequestListener(WelcomeFragment welcomefragment)
    {
        fragment = welcomefragment;
    }

    @Override
    public void onRequestSucceeded(AccountInfo accountinfo, AccountProfile response)
    {
        fragment.onBuddiesLoaded(response);
    }

    /**
     * Failures are ignored, so the fragment's readiness flags stay unchanged after an error.
     */
    @Override
    public void onRequestFailed(AccountInfo accountinfo, ErrorCode requesterror, String s)
    {
    }

    @Override
    public void onRequestContinued(AccountInfo accountinfo, AccountProfile response)
    {
    }

    /**
     * Continued requests and canceled switches are ignored in the same way.
     */
    @Override
    public void onSwitchCanceled(AccountInfo accountinfo)
    {
    }
}
