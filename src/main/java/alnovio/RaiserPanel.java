/*
 * Builds a dialog from the raiser_panel layout at the given size and wires the bar, the all-in
 * button and each tab to its listener. setRaiseRange configures the bar, so it must run before
 * tabs are used. It resets the bar to the minimum and clears any tab label. A tab moves the bar to
 * a pot fraction and sets its own label. Otherwise getLabel falls back to the minimum-bet text.
 */
package alnovio;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.components.raiser.RaiseBar;
import com.telletia.liveholdempro.R;

/**
 * The raise slider window: a bar stepped in big blinds from the minimum raise to all in, tabs that
 * preset it to a share of the pot, and a tooltip with the amount.
 */
public class RaiserPanel extends Dialog {
    /**
     * Big-blind multiples passed to RaiseBar.configure as the bar's steps.
     */
    private static final double[] BIG_BLIND_STEPS = {1, 1.5, 2, 2.5, 3, 4, 5, 7.5, 10, 15, 20, 30, 50, 75, 100};
    /**
     * Pot fraction for each tab index: 0.5 for the half-pot tab at index 0 and 1.0 for the pot tab
     * at index 1. The order must match tabs.
     */
    private static final double[] TAB_POT_SHARES = {0.5, 1.0};

    RaiseBar raiseBar;
    String raiseText = "" + BetSizeLabel.Min_Bet;
    String overrideText;
    View[] tabs;
    View allInButton;
    RaiserTooltip tooltip;
    View tooltipAnchor;
    TextView amountView;
    /**
     * Stores the tab that was selected before the latest selectTab call, or -1.
     */
    int pendingTab = -1;
    int selectedTab = -1;
    long pendingToken = -1L;

    public RaiserPanel(DPBaseMenuActivity activity, int width, int height) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.raiser_panel);
        getWindow().setLayout(width, height);
        tooltipAnchor = findViewById(R.id.raiserLayout).getRootView();
        raiseBar = (RaiseBar) findViewById(R.id.raiseBar);
        amountView = (TextView) findViewById(R.id.raiserAmount);
        allInButton = findViewById(R.id.raiserAllIn);
        tabs = new View[]{findViewById(R.id.raiserHalfPot), findViewById(R.id.raiserPot)};
        tooltip = new RaiserTooltip(tooltipAnchor, raiseBar);
        raiseBar.setListener(new RaiseBarChangeHandler(this));
        allInButton.setOnClickListener(new AllInClickListener(this));
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(new TabClickListener(this, i));
        }
    }

    public void setRaiseRange(long bigBlind, long minRaise, long maxRaise, long pot) {
        raiseBar.configure(BIG_BLIND_STEPS, bigBlind, minRaise, maxRaise, pot);
        raiseBar.resetToMin();
        overrideText = null;
        selectedTab = -1;
        showAmount();
    }

    /**
     * An index outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    public void selectTab(int index) {
        pendingTab = selectedTab;
        selectedTab = index;
        raiseBar.setFromFraction(TAB_POT_SHARES[index]);
        raiseBar.applyStepPosition();
        // The last tab gets the plain Pot label. Index 0 gets "0.5*" followed by the Pot label,
        // because the double is concatenated as is.
        overrideText = index == tabs.length - 1 ? "" + BetSizeLabel.Pot : TAB_POT_SHARES[index] + "*" + BetSizeLabel.Pot;
        showAmount();
    }

    void showAmount() {
        amountView.setText(NumberUtils.formatWithCommas(getAmount()));
    }

    public long getAmount() {
        return raiseBar.getRaiseAmount();
    }

    public String getLabel() {
        // Falls back to the minimum-bet text when no tab has set an override since the last
        // setRaiseRange.
        return overrideText != null ? overrideText : raiseText;
    }
}
