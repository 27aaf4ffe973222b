/*
 * Last step of a pot's award sequence: it forwards the stored text, index and last-pot flag to
 * awardChipsToPlayer. When an extra action was queued, the amount passed on is 0, so collectPot
 * credits the seat nothing.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;

class PotWinnerTask implements Runnable {
	final PotDisplay display;
	final Action action;
	final PositionedText position;
	final int index;
	final boolean flag;
	final long amount;

	PotWinnerTask(final PotDisplay display, final Action action,
			final PositionedText position, final int index,
			final boolean flag, final long amount) {
		this.display = display;
		this.action = action;
		this.position = position;
		this.index = index;
		this.flag = flag;
		this.amount = amount;
	}

	@Override
	public void run() {
		if (this.action != null) {
			this.display.awardChipsToPlayer(this.position, this.index, 0L,
					this.flag);
		} else {
			this.display.awardChipsToPlayer(this.position, this.index,
					this.amount, this.flag);
		}
	}
}
