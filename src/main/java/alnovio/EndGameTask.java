/*
 * Runs when a pot's chips reach the winner. It refreshes the seats and unlocks the pot's key,
 * which PotInfo.formatKey builds from the win index, the pot type index and the text's font size.
 * When the flag marks the last pot, it also unlocks "endGame".
 */
package alnovio;

class EndGameTask implements Runnable {
	final PotDisplay display;
	final int index;
	final PositionedText position;
	final boolean flag;

	EndGameTask(final PotDisplay display, final int index,
			final PositionedText position, final boolean flag) {
		this.display = display;
		this.index = index;
		this.position = position;
		this.flag = flag;
	}

	@Override
	public void run() {
		final TableController holdemController = StageManager.INSTANCE
				.getHoldemController();
		StageManager.INSTANCE.getSeatManager().refreshSeats();
		StageManager.INSTANCE.getHoldemController().unlock(
				PotInfo.formatKey(this.index, this.display.potType.getIndex(),
						this.position.fontSize));
		if (this.flag) {
			holdemController.unlock("endGame");
		}
	}
}
