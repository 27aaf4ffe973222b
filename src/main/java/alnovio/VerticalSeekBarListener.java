/*
 * Callbacks for a vertical seek bar's progress changes and for the start and end of tracking.
 */
package alnovio;

import com.telletia.holdem.components.verticalSeekBar.VerticalSeekBar;

public interface VerticalSeekBarListener {

    void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

    void onStartTracking(VerticalSeekBar seekBar);

    void onStopTracking(VerticalSeekBar seekBar);

}
