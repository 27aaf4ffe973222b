/*
 * Callback contract for raise-bar changes; RaiseBarChangeHandler implements it for the raiser
 * panel.
 */
package alnovio;

import com.telletia.holdem.components.raiser.RaiseBar;

public interface RaiseBarListener {

    void onRaiseChanged(RaiseBar bar, boolean cancel, int force, boolean fromUser);

}
