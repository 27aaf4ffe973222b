/*
 * Age-gate dialog fragment. In the default state it shows the action button, the slider thumb and
 * the track. Confirming with a selected value of at least 18 clears the lock-down, reports and
 * dismisses. A lower value switches to the slider state, which shows the skip and back buttons
 * instead. onViewCreated sizes every view from fractions of the screen height. The touch listeners
 * write the thumb margin, selectedValue and value text straight into package-private fields.
 */
package alnovio;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

public class SliderDialog extends BaseDialogFragment {

    /**
     * Set from createTypeface in onViewCreated; applied to the value text only when not null.
     */
    Typeface typeface;

    ImageView backgroundImage;
    Button actionButton;
    Button skipButton;
    Button backButton;

    RelativeLayout sliderLayout;

    ImageView titleImage;
    TextView valueText;
    ImageView iconImage;
    RelativeLayout thumbLayout;

    View trackView;

    /**
     * Travel range for the thumb's left margin, in pixels. These fields are set in onViewCreated
     * and clamped against by both touch listeners.
     */
    int sliderWidth;
    int sliderMinX;
    int sliderMaxX;

    private final int STATE_DEFAULT = 0;
    private final int STATE_SLIDER = 1;

    /**
     * Starting value for both selectedValue and the displayed text.
     */
    private final int MIN_VALUE = 5;
    private final int MAX_VALUE = 65;

    /**
     * The slider starts at this fraction of the dialog width.
     */
    private final float MARGIN_RATIO = 0.2f;

    /**
     * Written by the thumb and track listeners, and read by onConfirm and the skip listener.
     */
    int selectedValue = MIN_VALUE;

    private int state = STATE_DEFAULT;

    public SliderDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, DrawableIds.firstDrawableId);

        // The dialog can't be dismissed with the back key.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layoutId = LayoutIds2.SLIDER_DIALOG;
        View layoutView = inflater.inflate(layoutId, container, false);

        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is embedded instead of shown as a dialog.
        if (dialog == null) {
            // not showing in Dialog mode
            return;
        }

        Window window = dialog.getWindow();

        // Full screen width, with height wrapping the content.
        window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // main UI resource
        backgroundImage = (ImageView) view.findViewById(EventCategory.BACKGROUND_IMAGE);

        // background
        LayoutParams params = (LayoutParams) backgroundImage.getLayoutParams();

        // size
        float heightRatio = 0.9f;
        // For example, a 1000-pixel-tall screen gives a dialog height of 900. The width is scaled
        // from the background drawable to match that height.
        int dialogHeight = (int) (BaseApplication.getInstance().getScreen().getHeight() * heightRatio);
        int dialogWidth = BitmapUtils.scaleFromDrawable(backgroundImage.getBackground(), true, dialogHeight);
        params.width = dialogWidth;
        params.height = dialogHeight;

        // root view
        RelativeLayout rootView = (RelativeLayout) view.findViewById(EventCategory.ROOT_LAYOUT);
        // The root layout takes the same size as the background image.
        params = (LayoutParams) rootView.getLayoutParams();
        params.width = dialogWidth;
        params.height = dialogHeight;


        // action button
        actionButton = (Button) view.findViewById(EventCategory.ACTION_BUTTON);
        params = (LayoutParams) actionButton.getLayoutParams();

        // The button height is 11.3% of the dialog height (900 gives 101), and its bottom margin
        // is 7.2% (64).
        int h = (int)(backgroundImage.getLayoutParams().height * 0.113f);
        int w = BitmapUtils.scaleFromDrawable(actionButton.getBackground(), true, h);
        params.width = w;
        params.height = h;

        params.bottomMargin = (int) (dialogHeight * 0.072f);

        actionButton.setOnClickListener(new AgeConfirmClickListener(this));



        // The slider spans 53.3% of the dialog width and starts at 20%. A width of 1200 gives
        // sliderWidth 639, sliderMinX 240 and sliderMaxX 879.
        sliderWidth = (int) (dialogWidth * 0.533f);
        sliderMinX = (int) (dialogWidth * MARGIN_RATIO);
        sliderMaxX = sliderMinX + sliderWidth;


        titleImage = (ImageView) view.findViewById(EventCategory.TITLE_IMAGE);
        params = (LayoutParams) titleImage.getLayoutParams();

        h = (int) (backgroundImage.getLayoutParams().height * 0.118f);
        w = BitmapUtils.scaleFromDrawable(titleImage.getBackground(), true, h);
        params.width = w;
        params.height = h;



        iconImage = (ImageView) view.findViewById(EventCategory.ICON_IMAGE);
        params = (LayoutParams) iconImage.getLayoutParams();

        h = (int) (backgroundImage.getLayoutParams().height * 0.11f);
        w = BitmapUtils.scaleFromDrawable(iconImage.getBackground(), true, h);
        params.width = w;
        params.height = h;

        valueText = (TextView) view.findViewById(EventCategory.VALUE_TEXT);
        params = (LayoutParams) valueText.getLayoutParams();
        params.width = titleImage.getLayoutParams().width;                   // same width as title image
        params.height = (int)(titleImage.getLayoutParams().height * 0.8f);    // smaller height than title image

        float ratio = 0.7f;
        typeface = createTypeface();
        if (typeface != null) {
            valueText.setTypeface(typeface);
        }

        // The text size is 70% of the title image height, in pixels.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(titleImage.getLayoutParams().height * ratio));
        valueText.setText(String.valueOf(MIN_VALUE));


        // thumb layout
        thumbLayout = (RelativeLayout) view.findViewById(EventCategory.THUMB_LAYOUT);
        params = (LayoutParams) thumbLayout.getLayoutParams();

        params.width = titleImage.getLayoutParams().width;
        // The thumb is as wide as the title and as tall as the title and icon together.
        params.height = titleImage.getLayoutParams().height + iconImage.getLayoutParams().height;

        // margins
        params.bottomMargin = (int) (dialogHeight * 0.22f);
        int deltaX = sliderMinX;
        // The thumb starts at sliderMinX, matching the initial value of 5 (ratio 0).
        params.leftMargin = deltaX;

        // listeners - slider thumb
        thumbLayout.setOnTouchListener(new SliderThumbTouchListener(this));

        // listeners - slider track
        trackView = view.findViewById(EventCategory.TRACK_VIEW);
        // Widens the touch track by deltaX on each side beyond the thumb's travel. With a title
        // width of 200 and a slider width of 639, deltaX is 83, the track width is 1005 and the
        // left margin is 157.
        deltaX = (int) ((titleImage.getLayoutParams().width + sliderWidth) * 0.1f);
        params = (LayoutParams) trackView.getLayoutParams();

        params.width = titleImage.getLayoutParams().width + sliderWidth + deltaX * 2;
        params.height = titleImage.getLayoutParams().height + (int) (iconImage.getLayoutParams().height * 1.3f);

        // margins
        params.bottomMargin = (int) (dialogHeight * 0.262f);
        params.leftMargin = sliderMinX - deltaX;

        trackView.setOnTouchListener(new SliderTrackTouchListener(this));


        // skip button
        skipButton = (Button) view.findViewById(EventCategory.SKIP_BUTTON);
        params = (LayoutParams) skipButton.getLayoutParams();

        heightRatio = 0.153f;
        // The skip and back buttons are both 15.3% of the dialog height.
        h = (int) (backgroundImage.getLayoutParams().height * heightRatio);
        w = BitmapUtils.scaleFromDrawable(skipButton.getBackground(), true, h);
        params.width = w;
        params.height = h;

        skipButton.setOnClickListener(new SkipClickListener(this));



        // back button
        backButton = (Button) view.findViewById(EventCategory.BACK_BUTTON);
        params = (LayoutParams) backButton.getLayoutParams();

        heightRatio = 0.153f;
        h = (int) (backgroundImage.getLayoutParams().height * heightRatio);
        w = BitmapUtils.scaleFromDrawable(backButton.getBackground(), true, h);
        params.width = w;
        params.height = h;

        backButton.setOnClickListener(new SliderBackClickListener(this));

        // sliderLayout
        sliderLayout = (RelativeLayout) view.findViewById(EventCategory.SLIDER_LAYOUT);
        params = (LayoutParams) sliderLayout.getLayoutParams();

        // The slider layout is 2.1 times the skip button width and sits 30% of the dialog height
        // above the bottom.
        w = (int)(skipButton.getLayoutParams().width * 2.1f);
        int deltaMargin = (int) (dialogHeight * 0.3f);

        params.width = w;
        params.bottomMargin = deltaMargin;
	}

    final void onConfirm() {

        // The boundary is inclusive: 18 passes, while 17 only switches to the slider state.
        if (selectedValue >= 18) {

            BaseApplication.getInstance().getUserSession().clearLockDown();

            LoginManager loginManager = LoginManager.getInstance();

            // Code 4 is reported when the age status is already 2, otherwise code 1.
            if (loginManager.getAgeStatus() == 2) {
                AnalyticsReporter.reportAgeGate(4, selectedValue);

            }
            else {
                AnalyticsReporter.reportAgeGate(1, selectedValue);
            }

            // The dialog is dismissed before the login manager shows its message for the selected
            // value.
            dismiss();
            loginManager.showErrorMessage(selectedValue);

        } else {
            setState(STATE_SLIDER);
        }
    }

    /**
     * Does nothing when the state is unchanged. A value other than 0 or 1 is still stored but
     * changes no views.
     */
    final void setState(int state) {
        if (this.state == state) {
            // no change of state
            return;
        }

        if (state == STATE_SLIDER) {
            // The slider state swaps in the active background and shows the slider layout, skip
            // and back buttons. The action button, thumb and track are hidden.
            backgroundImage.setBackgroundResource(SliderDrawables.SLIDER_ACTIVE);

            actionButton.setVisibility(View.INVISIBLE);
            sliderLayout.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);

            thumbLayout.setVisibility(View.INVISIBLE);
            trackView.setVisibility(View.INVISIBLE);

        } else if (state == STATE_DEFAULT) {
            backgroundImage.setBackgroundResource(SliderDrawables.SLIDER_INACTIVE);

            actionButton.setVisibility(View.VISIBLE);
            sliderLayout.setVisibility(View.INVISIBLE);
            skipButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);

            thumbLayout.setVisibility(View.VISIBLE);
            trackView.setVisibility(View.VISIBLE);
        }

        this.state = state;
    }

    /**
     * Hook for subclasses; the null default keeps the TextView's own typeface.
     */
    protected Typeface createTypeface() {
        return null;
    }
}
