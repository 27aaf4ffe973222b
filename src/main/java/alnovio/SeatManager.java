package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Holds the table's five seats, indexed by seat id, and finds them by player or as the user's own.
 */
public class SeatManager {
    public static final int SEAT_COUNT = 5;

    private final PlayerSeat[] seats = new PlayerSeat[SEAT_COUNT];

    public PlayerSeat[] getSeats() {
        return seats;
    }

    /**
     * All seats, empty ones as null, for callers that walk the whole table.
     */
    public PlayerSeat[] reportServerError() {
        return seats;
    }

    public PlayerSeat getSeat(int seatId) {
        return seatId >= 0 && seatId < seats.length ? seats[seatId] : null;
    }

    public PlayerSeat findSeat(String playerName) {
        if (playerName == null)
            return null;
        for (PlayerSeat seat : seats) {
            if (seat != null && playerName.equals(seat.getPlayerName()))
                return seat;
        }
        return null;
    }

    /**
     * The seat the user sits on, or null while the user only watches.
     */
    public PlayerSeat getActiveSeat() {
        return findSeat(BaseApplication.getInstance().getUserSession().getUserId());
    }

    public boolean hasActiveSeat() {
        return getActiveSeat() != null;
    }

    private TableUpdateListener updateListener;

    public void setUpdateListener(TableUpdateListener listener) {
        updateListener = listener;
    }

    private void notifySeatsChanged() {
        if (updateListener != null)
            updateListener.onTableChanged();
    }

    /**
     * The seat takes the slot of its player's seat id, replacing the seat held there.
     */
    public void addSeat(PlayerSeat seat) {
        seats[seat.getPlayer().playerAtSeat.seatId] = seat;
        notifySeatsChanged();
    }

    public void removeSeat(PlayerSeat seat) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == seat)
                seats[i] = null;
        }
        notifySeatsChanged();
    }

    public void setSeatsFromTable(PokerTableData table) {
        for (Player player : table.players) {
            if (player != null)
                addSeat(new PlayerSeat(player));
        }
    }

    /**
     * A seated player's seat takes the new data; a player without one gets a new seat. Either way the table is told.
     */
    public void handleSeat(Player player) {
        PlayerSeat seat = findSeat(player.playerAtSeat.playerId);
        if (seat != null) {
            seat.setPlayerAndUpdate(player);
            notifySeatsChanged();
        } else
            addSeat(new PlayerSeat(player));
    }

    public void seatPlayers(Player[] players) {
        for (Player player : players)
            handleSeat(player);
    }

    public void removeSeat(SeatedPlayer player) {
        PlayerSeat seat = findSeat(player.playerId);
        if (seat != null)
            removeSeat(seat);
    }

    public java.util.List<PlayerSeat> getSeatedList() {
        java.util.List<PlayerSeat> seated = new java.util.ArrayList<PlayerSeat>();
        for (PlayerSeat seat : seats) {
            if (seat != null)
                seated.add(seat);
        }
        return seated;
    }

    public void refreshSeats() {
        for (PlayerSeat seat : seats) {
            if (seat != null)
                seat.refreshInfo();
        }
    }

    /**
     * Takes every seat off the table; the slots keep them until clearSeats.
     */
    public void release() {
        for (PlayerSeat seat : seats) {
            if (seat != null)
                seat.remove();
        }
    }

    public void clearSeats() {
        for (int i = 0; i < seats.length; i++)
            seats[i] = null;
        notifySeatsChanged();
    }

    /**
     * At a showdown the turn timers stop on every seat.
     */
    public void onShowdown() {
        for (PlayerSeat seat : seats) {
            if (seat != null)
                seat.hideBetBar();
        }
    }

    /**
     * At the end of a hand every seat refreshes its info panel.
     */
    public void disposeSeats() {
        for (PlayerSeat seat : seats) {
            if (seat != null)
                seat.resetSeat();
        }
    }

    /**
     * The table position of the player's seat, or null when the player has none.
     */
    public com.badlogic.gdx.math.Vector2 findPosition(String playerId) {
        PlayerSeat seat = findSeat(playerId);
        return seat != null ? PotLayer.seatPosition(seat.getPlayer().getSeatIndex()) : null;
    }

    /** The seats whose players are in the hand. */
    public java.util.ArrayList<PlayerSeat> getActiveSeats() {
        java.util.ArrayList<PlayerSeat> active = new java.util.ArrayList<PlayerSeat>();
        for (PlayerSeat seat : seats) {
            if (seat != null && seat.startQueuedActions())
                active.add(seat);
        }
        return active;
    }

    /** Busy while the table still plays locked or queued animations. */
    public boolean isBusy() {
        TableController controller = StageManager.INSTANCE.getHoldemController();
        return controller != null && controller.isAnimating();
    }
}
