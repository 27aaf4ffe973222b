/*
 * Tap handler for the slider track that jumps the thumb so it centers under the finger. It uses
 * the same clamping and value mapping as the thumb drag. Only ACTION_DOWN is handled and consumed.
 */
package alnovio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SliderTrackTouchListener implements View.OnTouchListener {

    final SliderDialog dialog;

    SliderTrackTouchListener(SliderDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Subtracts half the thumb width so the thumb centers on the touch point. For example,
        // rawX 600 with a 200-pixel thumb gives 500.
        int x = (int) event.getRawX() - dialog.thumbLayout.getWidth() / 2;

        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) dialog.thumbLayout.getLayoutParams();

        boolean result;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // margins
                if (x < dialog.sliderMinX) {
                    x = dialog.sliderMinX;
                } else if (x > dialog.sliderMaxX) {
                    x = dialog.sliderMaxX;
                }

                ll.leftMargin = x;
                dialog.thumbLayout.setLayoutParams(ll);

                // update selectedValue
                float ratio = (float)(x - dialog.sliderMinX) / (float) dialog.sliderWidth;
                // Continuing the example with sliderMinX 240 and width 639: (500 - 240) / 639 =
                // 0.407, times 65 gives 26.45, truncated to 26, plus 5 gives 31.
                dialog.selectedValue = (int)(ratio * 65.0f) + 5;

                dialog.valueText.setText(String.valueOf(dialog.selectedValue));

                // invalidate the layout
                dialog.thumbLayout.invalidate();

                result = true;
                break;

            default:
                // Other actions aren't consumed, so a drag on the track itself doesn't move the
                // thumb.
                result = false;
                break;
        }


        return result;
    }
}
