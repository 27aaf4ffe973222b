/*
 * Holds the bet panel's confirm button and its blind, ante, total, min and max text views,
 * together with the owning SelectTableAdapter.
 */
package alnovio;

import android.widget.Button;
import android.widget.TextView;

class BetPanelViews {
    Button confirmButton;
    TextView blindLabel;
    TextView anteLabel;
    TextView totalLabel;
    TextView minLabel;
    TextView maxLabel;
    final SelectTableAdapter outer;

    BetPanelViews(SelectTableAdapter outer) {
        this.outer = outer;
    }
}
