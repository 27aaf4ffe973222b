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
}
