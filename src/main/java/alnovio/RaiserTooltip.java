/*
 * Keeps a tooltip beside the raise bar's thumb, showing a translated headline and a
 * comma-formatted chip amount. The constructor finds the tooltip views under the given root and
 * sets the raise headline. updatePosition moves the tooltip vertically to follow the thumb.
 * updateText picks raise or all-in wording from the bar's state, and showPotAmount shows a pot
 * value with a pot label instead.
 */
package alnovio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.raiser.RaiseBar;
import com.telletia.liveholdempro.R;

public class RaiserTooltip {

    private TextView topText, bottomText;
    private FrameLayout tooltip;

    private RaiseBar raiseBar;

    public RaiserTooltip(View root, RaiseBar raiseBar) {
        this.tooltip = (FrameLayout) root.findViewById(R.id.tooltip);
        this.topText = (TextView) root.findViewById(R.id.tooltipTopText);
        this.bottomText = (TextView) root.findViewById(R.id.tooltipBottomText);

        topText.setText(TelletiaPokerApplication.applyScreenSize().initPopups().translate("RAISER_TOOLTIP_RAISE_TEXT"));
        this.raiseBar = raiseBar;
    }

    public void updatePosition(View parentRoot) {
        int topPosition = raiseBar.getThumbTop();
        int thumbHeight = raiseBar.getThumb().getIntrinsicHeight();

        // Centres the tooltip on the thumb; for example, thumb top 200, tooltip height 40, thumb
        // height 30 and offset 5 give 200 - 20 + 15 - 5 = 190, before the bar's offset inside the
        // raiser layout is added.
        int marginTop = topPosition - tooltip.getHeight() / 2 + thumbHeight / 2 - raiseBar.getThumbOffset();
        marginTop += getTopOffset(raiseBar, parentRoot.findViewById(R.id.raiserLayout));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tooltip.getLayoutParams();
        params.topMargin = marginTop;
        tooltip.setLayoutParams(params);
    }

    public void updateText() {
        if (raiseBar.isAtMax()) {
            topText.setText(TelletiaPokerApplication.applyScreenSize().initPopups().translate("RAISER_TOOLTIP_ALLIN_TEXT"));
            tooltip.setSelected(true);
        } else {
            tooltip.setSelected(false);
            topText.setText(TelletiaPokerApplication.applyScreenSize().initPopups().translate("RAISER_TOOLTIP_RAISE_TEXT"));
        }
        long amount = raiseBar.getRaiseAmount();
        bottomText.setText(NumberUtils.formatWithCommas(amount));
    }

    public void showPotAmount(long potAmount, double maximumPotAmount, int potIndex) {
        String actualPotAmountText = NumberUtils.formatWithCommas(potAmount);

        bottomText.setText(actualPotAmountText);

        String key;

        // Indices 0, 1 and 2 select top, middle and bottom pot wording; any other index falls back
        // to the middle wording.
        if (potIndex == 0) {
            key = "RAISER_TOOLTIP_TOP_POT_TEXT";
        } else if (potIndex == 1) {
            key = "RAISER_TOOLTIP_MIDDLE_POT_TEXT";
        } else if (potIndex == 2) {
            key = "RAISER_TOOLTIP_BOTTOM_POT_TEXT";
        } else {
            key = "RAISER_TOOLTIP_MIDDLE_POT_TEXT";
        }

        String topPotText = TelletiaPokerApplication.applyScreenSize().initPopups().translate(key);
        topText.setText(topPotText);
        tooltip.setSelected(true);
    }

    /**
     * Adds getTop() values up the parent chain until the parent is 'to', which gives from's top
     * relative to 'to'; when 'to' is null or 'from' has no parent, only from's own top is
     * returned.
     */
    public static int getTopOffset(View from, View to) {
        int top = 0;
        if (to != null && from.getParent() != null && !from.getParent().equals(to)) {
            top += from.getTop() + getTopOffset((View) from.getParent(), to);
        } else {
            top += from.getTop();
        }

        return top;
    }
}
