package alnovio;

class HideRunnable implements Runnable
{
    final AddBuddyPopup popup;

    HideRunnable(AddBuddyPopup addBuddyPopup)
    {
        popup = addBuddyPopup;
    }

    @Override
    public void run()
    {
        // The listener is told before dispose, so the manager can start the next popup
        // while this one still exists.
        if (popup.listener != null)
        {
            popup.listener.onPopupHidden(popup);
        }

        popup.dispose();
        popup.remove();
    }
}
