package alnovio;

/**
 * Passes successful account requests to the fragment. Failure, progress and cancel are ignored.
 */
class WelcomeRequestListener
    implements AccountSettings
{

    final WelcomeFragment fragment;

    WelcomeRequestListener(WelcomeFragment welcomefragment)
    {
        fragment = welcomefragment;
    }

    @Override
    public void onRequestDone(AccountInfo accountinfo, AccountResponse response)
    {
        fragment.onBuddiesLoaded(response);
    }

    @Override
    public void onRequestFailed(AccountInfo accountinfo, RequestError requesterror, String s)
    {
    }

    @Override
    public void onRequestProgress(AccountInfo accountinfo, AccountResponse response)
    {
    }

    @Override
    public void onRequestCancelled(AccountInfo accountinfo)
    {
    }
}
