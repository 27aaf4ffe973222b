/*
 * Drag handler for the slider thumb. On each move it clamps the raw screen X to the dialog's
 * slider bounds and uses it as the thumb's left margin. It then maps that margin to selectedValue
 * and shows the number. Every event is consumed.
 */
package alnovio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SliderThumbTouchListener implements View.OnTouchListener {

    final SliderDialog dialog;


    SliderThumbTouchListener(SliderDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A raw screen coordinate, so it doesn't depend on where the view itself is.
        final int x = (int) event.getRawX();

        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) v.getLayoutParams();


        // ACTION_MASK strips the pointer index, so multi-touch actions compare correctly.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                int deltaX = x - ll.leftMargin;

                break;
            }

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                int newX = x;

                // margins
                if (newX < dialog.sliderMinX) {
                    newX = dialog.sliderMinX;
                } else if (newX > dialog.sliderMaxX) {
                    newX = dialog.sliderMaxX;
                }

                ll.leftMargin = newX;
                v.setLayoutParams(ll);

                // update selectedValue
                float ratio = (float)(newX - dialog.sliderMinX) / (float) dialog.sliderWidth;
                // With sliderMinX 240, width 639 and newX 400, the ratio is 0.25, 0.25 × 65 =
                // 16.27, truncated to 16, plus 5 gives 21. At sliderMaxX the value is 70.
                dialog.selectedValue = (int)(ratio * 65.0f) + 5;

                dialog.valueText.setText(String.valueOf(dialog.selectedValue));

                // invalidate the layout
                dialog.thumbLayout.invalidate();

                break;
        }

        // Returning true for ACTION_DOWN keeps the later move events of the gesture coming to this
        // view.
        return true;

    }
}
