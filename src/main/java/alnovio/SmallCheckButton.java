/*
 * Narrow Check button for the pre-flop bar. It uses small images and an icon offset 5% larger than
 * Check's, so 100 becomes 105.
 */
package alnovio;

public class SmallCheckButton extends CheckButton {

    @Override
    protected String startQueuedActions() {

        return "btn_left_small_normal";
    }

    @Override
    protected String getPressImage() {

        return "btn_left_small_press";
    }

    @Override
    protected float createEventHandler() {

        return super.createEventHandler() * 1.05f;

    }
}
