package alnovio;

class ShowCallback implements PendingAction
{
    final AddBuddyPopup popup;

    ShowCallback(AddBuddyPopup addBuddyPopup)
    {
        popup = addBuddyPopup;
    }

    @Override
    public void a()
    {
        popup.A();

        // Moves in by the background width, cancelling the negative start from getContentX. The
        // listener is optional.
        popup.a(ng.b(popup.popoutBackground.getWidth(), 0, 0.5f, new lr(2, 3)));

        if (popup.listener != null)
        {
            popup.listener.onPopupShown(popup);
        }
    }
}
