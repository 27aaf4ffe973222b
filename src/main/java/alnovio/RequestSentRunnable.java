/*
 * Ends the request-sent popup: detaches it from its parent, then disposes it.
 */
package alnovio;

class RequestSentRunnable implements Runnable
{
    final RequestSentPopup owner;

    RequestSentRunnable(RequestSentPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.remove();
        owner.dispose();
    }
}
