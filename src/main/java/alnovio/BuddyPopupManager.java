/*
 * Receives buddy requests and shows them as side popups on the screen stage, queuing any that
 * arrive while one is current. A request is acted on only when it is addressed to the active
 * seat's player and the sender's seat has a widget. The side-popup assets are then loaded, and
 * BuddyPopupLoadCallback calls showBuddyPopup. The popups' listener callbacks drive the queue:
 * onPopupShown records the current popup, and onPopupHidden starts the next waiting one or clears
 * the slot.
 */
package alnovio;

import java.util.LinkedList;
import java.util.List;

public class BuddyPopupManager extends AbstractController implements BuddyPopupListener
{
    private AddBuddyPopup                currentPopup;

    private ScreenStage                  stage        = StageManager.INSTANCE.getStage(StageId.SCREEN_STAGE);

    /**
     * Popups waiting for the current one to hide, served first in, first out.
     */
    private LinkedList<AddBuddyPopup> pendingPopups;

    public BuddyPopupManager()
    {
        this.pendingPopups = new LinkedList<AddBuddyPopup>();
    }

    public void onBuddyRequest(BuddyRequest msg)
    {
        SeatManager seats = StageManager.INSTANCE.getSeatManager();
        
        PlayerSeat fromSeat = seats.findSeat(msg.from.playerId);
        PlayerSeat destSeat = seats.getActiveSeat();

        // Only requests addressed to the active seat, from a seat that has a widget
        if (destSeat != null && msg.toPlayer.playerId.equals(destSeat.getPlayerName()))
        {
            if (fromSeat != null && fromSeat.getSeatWidget() != null)
            {
                List<ResourceRequest<?>> assets = SidePopupAssets.getAssets();

                ResourceLoadCounter loader = new ResourceLoadCounter(assets, new BuddyPopupLoadCallback(this, fromSeat));
                loader.loadAll();
            }
        }
    }

    void showBuddyPopup(PlayerSeat fromSeat)
    {
        AddBuddyPopup popup = new AddBuddyPopup(fromSeat.getPlayer(), fromSeat.getSeatWidget().getDrawable());
        popup.setListener(this);

        if (!hasCurrentPopup())
        {
            stage.addActor(popup);

            popup.startQueuedActions();
        }
        else
        {
            // Drops a repeat: a request from a player whose popup is current or already waiting is
            // not added again.
            if (!isQueued(popup))
            {
                pendingPopups.add(popup);
            }
        }
    }

    private boolean hasCurrentPopup()
    {
        return currentPopup != null;
    }

    /**
     * check if the given popup is already in the pending queue or current popup.
     */
    private boolean isQueued(AddBuddyPopup popup)
    {
        if (currentPopup != null && currentPopup.getPlayerId().equals(popup.getPlayerId()))
        {
            return true;
        }

        for (AddBuddyPopup p : pendingPopups)
        {
            if (p.getPlayerId().equals(popup.getPlayerId()))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPopupShown(AddBuddyPopup popup)
    {
        currentPopup = popup;
    }

    @Override
    public void onPopupHidden(AddBuddyPopup popup)
    {
        // Hands the slot to the next waiting popup; with the queue [A, B], hiding the current
        // popup shows A and leaves [B].
        if (pendingPopups.size() > 0)
        {
            AddBuddyPopup next = pendingPopups.getFirst();
            pendingPopups.removeFirst();

            stage.addActor(next);

            next.startQueuedActions();
        }
        else
        {
            // The slot is cleared only when nothing is waiting, so the next request goes straight
            // to the stage.
            currentPopup = null;
        }
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    protected void onEvent(MessageType eventType, GameMessage eventArgs, Object publisher)
    {

    }

    @Override
    protected RetentionPolicy createConfig()
    {
        return RetentionPolicy.KEEP_ALL;
    }

    @Override
    public void release()
    {
        // Disposes the current popup and every queued one, then nulls the queue.
        if (hasCurrentPopup())
        {
            currentPopup.dispose();
            currentPopup = null;
        }

        if (pendingPopups != null && pendingPopups.size() > 0)
        {
            for (int i = 0; i < pendingPopups.size(); i++)
            {
                pendingPopups.get(i).dispose();
            }

            pendingPopups.clear();
            pendingPopups = null;
        }

        super.release();
    }
}
