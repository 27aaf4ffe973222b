package alnovio;

class RequestSentCallback implements PendingAction
{
    final RequestSentPopup owner;

    RequestSentCallback(RequestSentPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        /* Fade in, wait, fade out, then dismiss */
        owner.a(ng.a(ng.b(0.2f), ng.c(3.0f),
                ng.a(0.2f), owner.createDismissAction()));
    }
}
