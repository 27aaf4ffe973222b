/*
 * Dialog that shows a captured game bitmap and lets the user save it to the device gallery or post
 * it to Facebook. loadData binds the views first and then wires the cancel, save and share
 * listeners, so findViews must run before setupListeners. Saving and sharing both re-render the
 * on-screen image frame into a fresh bitmap rather than reusing the bitmap passed in; the passed
 * bitmap is recycled on dismiss. hide and dismiss both blank the main layout and notify the
 * dismiss listener, but only dismiss releases the bitmap and the account callbacks.
 */
package alnovio;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class ScreenshotDialog extends BaseImmersiveDialog {
    /**
     * Removed from the login manager's callbacks on dismiss, when set.
     */
    private AccountSettings accountSettings;
    /**
     * Relative folder built from the application's getApiKey value. saveToGallery puts the root
     * marker in front of it and appends the file name.
     */
    private final String screenshotsPath = (TelletiaPokerApplication.applyScreenSize().getApiKey() + "/Screenshots/");
    /**
     * Optional. It is notified from both hide and dismiss, so one save click (hide, then dismiss
     * when the task ends) notifies it twice.
     */
    private ScreenshotDismissListener dismissListener;
    /**
     * dismiss closes the window through the superclass only while this is non-null. It is also the
     * context for the Facebook helper.
     */
    private BaseActivity activity;
    private FrameLayout mainLayout;
    private FrameLayout imageLayout;
    private RelativeLayout shareButton;
    private FrameLayout saveButtonLayout;
    private FrameLayout shareButtonLayout;
    /**
     * Image shown in the dialog; releaseBitmap recycles it and sets it to null.
     */
    private Bitmap bitmap;
    private Button cancelButton;
    private Button saveButton;
    private TextView shareButtonText;
    private ImageView screenshotImage;

    /**
     * Reports the screen view at construction, before any views exist; the views are bound later
     * in loadData.
     */
    public ScreenshotDialog(BaseActivity baseActivity, Bitmap bitmap) {
        super(baseActivity, R.style.ScreenshotDialog);
        this.activity = baseActivity;
        this.bitmap = bitmap;
        AnalyticsReporter.reportScreen("Game Screenshot");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.poker_screenshot);
    }

    @Override
    protected void loadData() {
        findViews();
        setupListeners();
    }

    @Override
    public GameMessage createContentView() {
        // No message-based content view; the content is the layout set in initViews.
        return null;
    }

    /**
     * Order: hide the content (View.INVISIBLE), notify the listener, close the window only
     * while an activity is held, then recycle the bitmap and release account settings. Afterwards
     * the bitmap field is null.
     */
    @Override
    public void dismiss() {
        this.mainLayout.setVisibility(View.INVISIBLE);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
        if (this.activity != null) {
            super.dismiss();
        }
        releaseBitmap();
        if (this.accountSettings != null) {
            LoginManager.getInstance().clearCallbacks(this.accountSettings);
        }
    }

    @Override
    public void hide() {
        // Unlike dismiss, this leaves the bitmap and account callbacks in place, so the displayed
        // image stays valid for the capture that follows a save or share click.
        this.mainLayout.setVisibility(View.INVISIBLE);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
        super.hide();
    }

    private void releaseBitmap() {
        // The layout is hidden before recycling so the image view does not draw a recycled bitmap.
        this.mainLayout.setVisibility(View.INVISIBLE);
        BitmapUtils.recycleBitmap(this.bitmap);
        this.bitmap = null;
    }

    private void findViews() {
        // Each cast assumes the layout's view type for that id: a mismatch throws
        // ClassCastException, and a missing id yields null.
        this.mainLayout = (FrameLayout) findViewById(R.id.screenshotMainLayout);
        this.cancelButton = (Button) findViewById(R.id.screenshotCancelBtn);
        this.saveButtonLayout = (FrameLayout) findViewById(R.id.screenshotSaveBtnLayout);
        this.saveButton = (Button) findViewById(R.id.screenshotSaveBtn);
        this.shareButtonLayout = (FrameLayout) findViewById(R.id.screenshotShareBtnLayout);
        this.shareButton = (RelativeLayout) findViewById(R.id.screenshotShareBtn);
        this.shareButtonText = (TextView) findViewById(R.id.screenshotShareBtnText);
        this.imageLayout = (FrameLayout) findViewById(R.id.screenshotImageLayout);
        this.screenshotImage = (ImageView) findViewById(R.id.screenshotImage);
    }

    /**
     * Requires findViews to have run first. The share slot is set to View.GONE, so it leaves the
     * layout when game settings are missing or Facebook is off.
     */
    private void setupListeners() {
        BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
        this.screenshotImage.setImageBitmap(this.bitmap);
        this.cancelButton.setOnClickListener(new ScreenshotCancelListener(this));
        this.saveButton.setText(userSession.translate("SAVE"));
        this.saveButton.setOnClickListener(new ScreenshotSaveListener(this));
        this.shareButtonText.setText(userSession.translate("SHARE"));
        BaseGameSettings gameSettings = userSession.getGameSettings();
        if (gameSettings == null || !gameSettings.facebookActive) {
            this.shareButtonLayout.setVisibility(View.GONE);
        } else {
            this.shareButton.setOnClickListener(new ScreenshotShareListener(this));
        }
    }

    /**
     * Encodes the bitmap as lossless PNG (PNG ignores the quality value of 100), recycles it,
     * writes the bytes and registers the written path in MediaStore. The caller's bitmap is
     * unusable afterwards, and write errors surface as IOException.
     */
    final void saveToGallery(Bitmap bitmap) throws IOException {
        // Date.toString has one-second resolution, so two saves within the same second produce the
        // same file name.
        String fileName = "DPP_Screenshot_" + new Date(System.currentTimeMillis()).toString() + ".png";
        String filePath = "@ABSOLUTE_ROOT" + this.screenshotsPath + fileName;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // Safe to recycle here because the PNG bytes are already in memory and the write does not
        // need the bitmap.
        BitmapUtils.recycleBitmap(bitmap);
        // The path returned by the write, not the requested one, is what gets registered below.
        String savedPath = FileManager.writeStream(filePath, new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), -1, FileEncoding.NONE);
        // Register the saved file with the media gallery
        ContentValues contentValues = new ContentValues(3);
        contentValues.put("title", fileName);
        contentValues.put("mime_type", "image/png");
        contentValues.put("_data", savedPath);
        TelletiaPokerApplication.applyScreenSize().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    final Bitmap captureImage() {
        // Renders the image frame as it is currently drawn, not the stored bitmap field.
        return renderViewToBitmap(this.imageLayout, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns null when the view is null or not laid out (zero width or height). If an ARGB_8888
     * allocation fails it is retried once with ARGB_4444; any other config, or a second failure,
     * yields null. Example: a 1080x1920 view needs about 8.3 MB at 4 bytes per pixel and about 4.1
     * MB at 2.
     */
    public Bitmap renderViewToBitmap(View parentView, Bitmap.Config bmpConfig) {
        Bitmap bitmap = null;
        if (parentView != null && parentView.getWidth() > 0 && parentView.getHeight() > 0) {
            // A null config defaults to ARGB_8888, which also makes the retry path reachable.
            if (bmpConfig == null) {
                bmpConfig = Bitmap.Config.ARGB_8888;
            }
            try {
                bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), bmpConfig);
            } catch (OutOfMemoryError error) {
                Object[] objArr = new Object[1];
                objArr[0] = "loadBitmapFromView(): First catch: bmpConfig = " + bmpConfig;
                Logger.log(this, objArr);
                if (bmpConfig == Bitmap.Config.ARGB_8888) {
                    // Retry with a smaller pixel format
                    Bitmap.Config config = Bitmap.Config.ARGB_4444;
                    try {
                        bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), config);
                        parentView.draw(new Canvas(bitmap));
                    } catch (OutOfMemoryError retryError) {
                        Logger.log(this, new Object[]{"loadBitmapFromView(): Second catch: bmpConfig = " + config + " returning NULL"});
                    }
                }
                // Returns from inside the catch, so the draw below runs only after a successful
                // first allocation; the retry path does its own draw.
                return bitmap;
            }
            parentView.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    final void shareScreenshot() {
        // On a null capture only the out-of-memory toast is shown and the dialog is not dismissed
        // on this path. Otherwise publishing ends in ScreenshotPostCallback, which dismisses it.
        Bitmap captured = captureImage();
        if (captured == null) {
            AppHelper.showToast(BaseApplication.getInstance().getUserSession().translate("SCREENSHOT_OUT_OF_MEMORY"), false);
        } else {
            postToFeed(captured);
        }
    }

    public void postToFeed(Bitmap bitmap) {
        // The callback dismisses the dialog on both success and error.
        ThirdPartyController.getFacebookHelper(this.activity).publishPhoto(getShareMessage(), bitmap, new ScreenshotPostCallback(this));
    }

    protected String getShareMessage() {
        GameAssetLoader popups = TelletiaPokerApplication.applyScreenSize().initPopups();
        // The result is the translated text, one space, then the app link; for example, text
        // "Look" with link L gives "Look L".
        return popups.translate("SCREENSHOT_POST_MESSAGE") + " " + popups.gameSettings().facebookAppLink;
    }

    /**
     * Replaces any previous listener; passing null stops the notifications.
     */
    public void setDismissListener(ScreenshotDismissListener screenshotDismissListener) {
        this.dismissListener = screenshotDismissListener;
    }
}
