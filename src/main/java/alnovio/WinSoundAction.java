/*
 * Pending action queued by PlayerSeat.onWin on the seat view; it plays the win sound, then calls
 * the seat view's createEventHandler.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/**
 * @see PlayerSeat#onWin()
 */
class WinSoundAction implements PendingAction
{
	final PlayerSeat seat;
	
	WinSoundAction(PlayerSeat playerseat)
	{
		seat = playerseat;
	}
	
	@Override
	public void run()
	{
		StageManager.INSTANCE.getLobby().playSound(R.raw.win4);
		seat.seatView.createEventHandler();
	}
}
