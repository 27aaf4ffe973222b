package alnovio;

import android.view.View;

class SliderBackClickListener implements View.OnClickListener {

    final SliderDialog dialog;

    SliderBackClickListener(SliderDialog dialog) {
        super();

        this.dialog = dialog;
    }

    /**
     * 0 is STATE_DEFAULT; setState ignores it when already in that state.
     */
    @Override
    public void onClick(View view) {
        // change state back to the default view
        dialog.setState(0);
    }
}
