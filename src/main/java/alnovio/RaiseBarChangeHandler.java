/*
 * Refreshes the owning raiser panel on each raise-bar change. It picks the raise label: all-in at
 * the maximum, minimum bet at the minimum, otherwise a big-blind multiple. When the user moved the
 * bar, it clears the override label. It then repositions and retexts the tooltip, fades the amount
 * background in proportion to force, and shows the amount.
 */
package alnovio;

import com.telletia.holdem.components.raiser.RaiseBar;

class RaiseBarChangeHandler implements RaiseBarListener {

    final RaiserPanel raiser;

    RaiseBarChangeHandler(RaiserPanel owner) {
        super();
        this.raiser = owner;
    }

    @Override
    public void onRaiseChanged(RaiseBar bar, boolean cancel, int force, boolean fromUser) {
        if (bar.isAtMax()) {
            raiser.allInButton.setSelected(true);
            raiser.raiseText = "" + BetSizeLabel.All_In;
        } else {
            raiser.allInButton.setSelected(false);
            if (bar.isAtMin()) {
                raiser.raiseText = "" + BetSizeLabel.Min_Bet;
            } else {
                double raiseAmount = bar.attemptClaimDrag();
                // When the claimed amount is zero or negative, the previous raise text is left
                // unchanged.
                if (raiseAmount > 0.0) {
                    raiser.raiseText = raiseAmount + "*" + BetSizeLabel.BigBlind;
                }
            }
        }

        if (fromUser) {
            raiser.overrideText = null;
        }

        raiser.pendingToken = -1L;
        raiser.tooltip.updatePosition(raiser.tooltipAnchor);
        raiser.tooltip.updateText();
        // Scales force to 0-255 against the bar's maximum; for example, force 50 with max 100
        // gives 0.5 * 255 = 127.5, truncated to 127.
        int alpha = (int) ((force * 1.0F) / raiser.raiseBar.getMax() * 255.0);
        raiser.amountView.getBackground().setAlpha(alpha);
        raiser.showAmount();
    }
}
