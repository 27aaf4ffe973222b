/*
 * Applies a new balance to the bottom bar when this queued action runs. It stores the value,
 * rewrites the amount label as "$" plus the comma-grouped number, and re-centres the label,
 * because its width changes with the digit count.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;

class BalanceUpdateCallback implements PendingAction {
	final BottomBar owner;
	final long balance;

	BalanceUpdateCallback(BottomBar owner, long balance) {
		this.owner = owner;
		this.balance = balance;
	}

	@Override
	public void run() {
		owner.balance = balance;
		owner.balanceAmountLabel.setText("$"
				+ NumberUtils.formatWithCommas(balance));
		GlyphLayout bounds = owner.balanceAmountLabel.getGlyphLayout();
		// Centres the label on background width × 0.1875 / 1.6. For a 1600-wide background the
		// centre is 187.5, so a 100-wide text starts at x 137.5.
		owner.balanceAmountLabel.setX(owner.background.getWidth() * 0.1875f
				/ 1.6f - bounds.width / 2);
		owner.balanceAmountLabel.setY(owner.background.getHeight() * 0.15f);
	}
}
