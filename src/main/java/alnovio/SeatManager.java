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

    public void setSeatsFromTable(GameTable2 table) {
        for (Player player : table.players) {
            if (player != null)
                addSeat(new PlayerSeat(player));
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
}
