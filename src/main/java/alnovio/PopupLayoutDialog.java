/*
 * Lays out a popup that the server describes, sizing every text, image and button as a fraction of
 * the screen. loadData reads the screen size from BaseApplication, sets the window to 85% of the
 * screen width and 75% of its height, and stores the derived paddings, margins, minimum button
 * sizes and text size in fields. The style methods then size their views from those fields.
 * setupViews picks image, background and button drawable ids from dialogData.popupType, and the
 * button styling reads those ids back.
 */
package alnovio;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

/**
 * Popup dialog whose sizes are all fractions of the window computed in loadData. Example,
 * for a 1280x720 screen: the window is 1088x540.
 */
public class PopupLayoutDialog extends GameDialog {

    public PopupLayoutDialog(ActivityHost hostContext, ServerPopupInfo dialogData) {

        super(hostContext, dialogData);

    } // ctor

    @Override
    protected void styleTitleText(TextView text) {

        // Horizontal padding is descriptionResId and vertical padding is spareResId, both set in
        // loadData; on a 1280x720 screen they are 81 and 14 pixels. The text size is (int)(540 *
        // 0.07) = 37 pixels.
        text.setPadding(descriptionResId, spareResId, descriptionResId, spareResId);
        setSpannedText(text, SpanFormatter.format(hostContext, dialogData.text));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (secondaryFallbackResId * 0.07));

    } // styleTitleText

    @Override
    protected void styleDescriptionText(TextView text) {

        text.setPadding(descriptionResId, spareResId, descriptionResId, spareResId);
        setSpannedText(text, SpanFormatter.format(hostContext, dialogData.subText));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (secondaryFallbackResId * 0.05));

    } // styleDescriptionText

    /**
     * Concatenates the spans and sets them as the text of the view.
     *
     * @param titleView the view to set the text on.
     * @param spans the spans to concatenate.
     */
    private void setSpannedText(TextView titleView, SpannableString[] spans) {

        // cast to CharSequence for usage in the next for each loop
        CharSequence spannableString = "";
        // TextUtils.concat keeps the spans of each piece, so styles and links survive the join. An
        // empty array leaves the view with empty text.
        for (SpannableString s : spans) {
            spannableString = TextUtils.concat(spannableString, s);
        }

        titleView.setText(spannableString);
    } // setSpannedText

    @Override
    protected void onImageLoaded() {

        // The image is taller when there is no main text, 40% of the window height instead of 23%.
        // For a 540-pixel window that is 216 or 124 pixels. The width fills the parent.
        int imgHeight = (dialogData.text == null) ? (int) (secondaryFallbackResId * 0.4) : (int) (secondaryFallbackResId * 0.23);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = imgHeight;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

        imageView.setImageBitmap(imageBitmap);
        imageView.setVisibility(View.VISIBLE);

    } // onImageLoaded

    @Override
    protected void styleExtraButton(Button button) {

        ViewGroup.LayoutParams params = button.getLayoutParams();

        // This popup type gets a shorter extra button, 10% of the window height instead of 15%,
        // which is 54 versus 81 pixels at 540. The width is then computed by
        // BitmapUtils.scaleFromCachedImage from the extraUpResId id, which setupViews sets, and
        // the chosen height.
        if (dialogData.popupType == 8) {

            params.height = (int) (0.1 * secondaryFallbackResId);
        }

        else {

            params.height = (int) (secondaryFallbackResId * 0.15f);

        }

        params.width = BitmapUtils.scaleFromCachedImage(true, extraUpResId, params.height);

    }

    protected int minHeight;

    protected int minWidth;

    protected int textSize;

    protected int margin;

    protected int buttonWidth;

    protected TextPaint buttonPaint;

    @Override
    protected void loadData() {

        // The screen height goes into headerResId and the width into footerResId, and the window
        // size goes into fallbackResId (width) and secondaryFallbackResId (height). Every other
        // size in this class is derived from these four fields.
        ScaledBitmapLoader cachedImageLoader = BaseApplication.getInstance().getScreen();

        headerResId = cachedImageLoader.getHeight();

        footerResId = cachedImageLoader.getWidth();

        // dialog width and height
        fallbackResId = Math.round(footerResId * 0.85f);
        secondaryFallbackResId = Math.round(headerResId * 0.75f);

        getWindow().setLayout(fallbackResId, secondaryFallbackResId);

        spareResId = (int) (headerResId * 0.02);

        descriptionResId = (int) (fallbackResId * 0.075);

        minWidth = (int) (fallbackResId * 0.2);

        // buttonWidth starts as MATCH_PARENT, a negative constant, which stylePrimaryButton treats
        // as no width and replaces with minWidth.
        buttonWidth = LinearLayout.LayoutParams.MATCH_PARENT;

        minHeight = (int) (secondaryFallbackResId * 0.12);

        margin = (int) (secondaryFallbackResId * 0.05);

        // The 20-pixel floor only applies to windows under about 167 pixels high. textSize follows
        // from the clamped value, so 64 gives 32.
        if (minHeight < 20) minHeight = 20;

        textSize = (int) (minHeight * 0.5);

    } // loadData

    @Override
    protected void styleSecondaryButton(Button button) {

        // The button's own paint is resized so that measureText matches the drawn text. The width
        // is the text plus half the text size on each side, but never less than minWidth. With
        // textSize 32, text measuring 60 pixels gives 92, so minWidth 217 wins. Unlike the primary
        // button, this one gets no side margin.
        buttonPaint = button.getPaint();

        buttonPaint.setTextSize(textSize);

        // allocate space for the padding
        int padding = textSize / 2;

        int textWidth = 0;
        if (!TextUtils.isEmpty(dialogData.getSecondButton().text)) {
            textWidth = padding * 2 + (int) buttonPaint.measureText(dialogData.getSecondButton().text);
        }
        int buttonWidth = textWidth < minWidth ? minWidth : textWidth;

        button.setMinHeight(minHeight);
        button.setMinWidth(minWidth);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();

        lp.width = buttonWidth;
        lp.height = minHeight;
        lp.setMargins(0, margin, 0, margin);
        lp.gravity = Gravity.CENTER_VERTICAL;

        button.setLayoutParams(lp);

    } // styleSecondaryButton

    @Override
    protected void stylePrimaryButton(Button button) {

        // Without text, the width comes from the primaryDownResId image scaled to minHeight, and
        // that value is written to the buttonWidth field, where it stays for later calls. With
        // text, the field keeps MATCH_PARENT from loadData, so minWidth becomes the floor.
        String buttonText = dialogData.getFirstButton().text;

        // allocate space for the padding
        int padding = textSize / 2;

        // if no text is set for the button
        if (TextUtils.isEmpty(buttonText)) {

            // set the button width
            buttonWidth = BitmapUtils.scaleFromCachedImage(true, primaryDownResId, minHeight);
        }

        // fall back to the minimum width when no width was computed
        int realButtonWidth = (buttonWidth > 0) ? buttonWidth : minWidth;

        buttonPaint = button.getPaint();

        buttonPaint.setTextSize(textSize);

        int textWidth = 0;

        if (!TextUtils.isEmpty(buttonText)) {

            textWidth = padding * 2 + (int) buttonPaint.measureText(buttonText);

        }

        // The final width is the larger of the floor and the padded text width. For example, a
        // 300-pixel label with textSize 32 gives 332, which is wider than 217. Only this button
        // gets a right margin.
        int buttonWidthWithPadding = textWidth < realButtonWidth ? realButtonWidth : textWidth;

        button.setMinHeight(minHeight);
        button.setMinWidth(realButtonWidth);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();

        lp.width = buttonWidthWithPadding;
        lp.height = minHeight;
        lp.setMargins(0, margin, margin, margin);
        lp.gravity = Gravity.CENTER_VERTICAL;

        button.setLayoutParams(lp);

    } // stylePrimaryButton

    @Override
    protected void styleFooterText(TextView text) {

        // The top padding is 70% of spareResId, 9 pixels when spareResId is 14, and the text size
        // matches the title at 7% of the window height.
        text.setPadding(spareResId, (int) (spareResId * 0.7), spareResId, spareResId);
        text.setText(dialogData.subtitle);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (secondaryFallbackResId * 0.07));

    } // styleFooterText

    @Override
    protected void styleHeaderText(TextView text) {

        text.setPadding(descriptionResId, spareResId, descriptionResId, spareResId);
        text.setText(dialogData.title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (secondaryFallbackResId * 0.1));

    } // styleHeaderText

    @Override
    protected void setupViews() {

        // The first switch picks the image and background ids and the second picks the primary and
        // secondary button drawables. Case 8 sets -1 in both and shows the header icon instead.
        extraUpResId = 49;
        extraDownResId = 49;

        switch (dialogData.popupType) {

            case 2:
                imageResId = 56;
                backgroundResId = 54;
                break;

            case 1:
            case 3:
                imageResId = 44;
                backgroundResId = 57;
                break;

            case 6:
                imageResId = 55;
                backgroundResId = 54;
                break;

            case 8:
                imageResId = -1;
                backgroundResId = -1;

                findViewById(Codes.HEADER_ICON).setVisibility(View.VISIBLE);
                break;

            default:
                imageResId = -1;
                backgroundResId = 58;
                break;
        }

        switch (dialogData.popupType) {

            case 5:
                primaryDownResId = 50;
                primaryUpResId = 51;
                secondaryDownResId = 52;
                secondaryUpResId = 53;
                break;

            case 1:
            case 2:
            case 3:
            case 6:
                primaryDownResId = 47;
                primaryUpResId = 48;
                secondaryDownResId = 47;
                secondaryUpResId = 48;
                break;

            case 7:
                // For type 7 the primary drawables differ only when three things hold:
                // LoginManager.isMethodEnabled(1) is false, there are at least two buttons, and
                // the first button's text is null or empty. Every other type 7 case uses the same
                // ids as types 1, 2, 3 and 6.
                if (!LoginManager.isMethodEnabled(1) && dialogData.buttons.length > 1) {
                    if (dialogData.buttons[0].text == null || dialogData.buttons[0].text.length() == 0) {
                        primaryDownResId = 10;
                        primaryUpResId = 11;
                    } else {
                        primaryDownResId = 47;
                        primaryUpResId = 48;
                    }
                } else {
                    primaryDownResId = 47;
                    primaryUpResId = 48;
                }
                secondaryDownResId = 47;
                secondaryUpResId = 48;
                break;

            case 8:
                primaryDownResId = -1;
                primaryUpResId = -1;
                secondaryDownResId = -1;
                secondaryUpResId = -1;
                break;

            default:
                primaryDownResId = 45;
                primaryUpResId = 46;
                secondaryDownResId = 45;
                secondaryUpResId = 46;
                break;
        }

    } // setupViews

} // PopupLayoutDialog
