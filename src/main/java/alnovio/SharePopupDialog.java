/*
 * Share popup built on the promo banner dialog: it shows a title, a text field for a personal
 * message and up to two buttons taken from the popup data. The first button sends the share: it
 * dismisses, runs the button's action check, appends the typed message to the request URL and runs
 * the action built from the popup data's protocol. The second button only runs its action check
 * and dismisses. Most of the parent's setup hooks are overridden to skip when the layout lacks the
 * view, or when a button or drawable is missing. The edit text is looked up in onCreate, after the
 * parent's onCreate has run.
 */
package alnovio;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public class SharePopupDialog extends PromoBannerDialog {
    /**
     * Bound in onCreate; appendShareMessage tolerates it being null.
     */
    private EditText shareEditText;

    public SharePopupDialog(BaseActivity baseActivity, PopupData sharePopup) {
        super(baseActivity, sharePopup);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initShareEditText();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.share_popup_layout);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // hostContext must be an Activity here, or the cast throws.
        Resources resources = ((Activity) this.hostContext).getResources();
        // Here these two fields hold the popup's pixel width and height read from dimension
        // resources. The window is sized to them, and every size below derives from them.
        this.fallbackResId = (int) resources.getDimension(R.dimen.SharePopupBgWidth);
        this.secondaryFallbackResId = (int) resources.getDimension(R.dimen.SharePopupBgHeight);
        getWindow().setLayout(this.fallbackResId, this.secondaryFallbackResId);
        // Example: a 500x300 px popup gives minWidth 100, minHeight 36, margin 15 and textSize 18.
        this.minWidth = (int) (this.fallbackResId * 0.2);
        this.buttonWidth = -1;
        this.minHeight = (int) (this.secondaryFallbackResId * 0.12);
        this.margin = (int) (this.secondaryFallbackResId * 0.05);
        // Height floor: a 100 px tall popup gives 12, which is raised to 20, so the text size
        // becomes 10.
        if (this.minHeight < 20) {
            this.minHeight = 20;
        }
        this.textSize = (int) (this.minHeight * 0.5);
    }

    /**
     * Skipped when primaryDownResId is -1, which type 1011 assigns, so that type leaves the first
     * button unstyled here.
     */
    @Override
    protected void stylePrimaryButton(Button button) {
        if (button != null && this.primaryDownResId != -1) {
            super.stylePrimaryButton(button);
        }
    }

    @Override
    protected void styleSecondaryButton(Button button) {
        // Only a null guard; the first-button version also checks the resource id.
        if (button != null) {
            super.styleSecondaryButton(button);
        }
    }

    @Override
    protected void updateButtonBackgrounds() {
        // The background update needs both buttons and both drawables, so with a single button
        // nothing is updated.
        if (this.primaryButton != null && this.secondaryButton != null && this.primaryDrawable != null && this.secondaryDrawable != null) {
            super.updateButtonBackgrounds();
        }
    }

    /**
     * Type 1011 uses fixed resource ids and skips the parent's setup entirely. Other types use
     * the parent's.
     */
    @Override
    protected void setupViews() {
        switch (this.dialogData.popupType) {
            case 1011:
                // Fixed resource ids for this popup type
                this.primaryDownResId = -1;
                this.primaryUpResId = -1;
                this.secondaryDownResId = 68;
                this.secondaryUpResId = 69;
                this.extraUpResId = 81;
                this.extraDownResId = 82;
                this.backgroundResId = -1;
                return;
            default:
                super.setupViews();
                return;
        }
    }

    @Override
    protected void setupHeaderView() {
        // Uses the translated SHARE_SUCCESS text when the popup data has no title, and skips a
        // layout without the Title view.
        TextView textView = (TextView) findViewById(R.id.Title);
        if (textView != null) {
            if (this.dialogData.title != null) {
                textView.setText(this.dialogData.title);
            } else {
                textView.setText(TelletiaPokerApplication.applyScreenSize().initPopups().translate("SHARE_SUCCESS"));
            }
        }
    }

    private void initShareEditText() {
        this.shareEditText = (EditText) findViewById(R.id.ShareEditText);
        GameAssetLoader popups = TelletiaPokerApplication.applyScreenSize().initPopups();
        this.shareEditText.setHint(popups.translate("SHARE_WITH_FRIENDS"));
        this.shareEditText.setImeActionLabel(popups.translate("SHARE"), 0);
        // Done on the keyboard is routed to the first button, which sends the share.
        this.shareEditText.setOnEditorActionListener(new ShareEditorActionListener(this));
    }

    @Override
    protected void setupFooterView() {
        // This hook and the title, description and image hooks below call the parent only when the
        // layout holds a specific id (SubTitle, Desc, SubText, Icon), so the share layout may
        // leave out any of them.
        if (hasView(R.id.SubTitle)) {
            super.setupFooterView();
        }
    }

    @Override
    protected void setupTitleView() {
        if (hasView(R.id.Desc)) {
            super.setupTitleView();
        }
    }

    @Override
    protected void setupDescriptionView() {
        if (hasView(R.id.SubText)) {
            super.setupDescriptionView();
        }
    }

    @Override
    protected void setupImage() {
        if (hasView(R.id.Icon)) {
            super.setupImage();
        }
    }

    @Override
    protected void setupButtons() {
        // Order matters: downloads are queued and the fallback second drawable is created before
        // the buttons are bound, because setupSecondButton applies secondaryDrawable as the
        // background. Styling runs last, once the buttons exist.
        loadButtonImages();
        setupFirstButton();
        setupSecondButton();
        loadOfferImages();
        scaleToScreen();
    }

    private void scaleToScreen() {
        // Styles only when both buttons exist; a popup with a single button keeps the layout's own
        // styling.
        if (this.primaryButton != null && this.secondaryButton != null) {
            stylePrimaryButton(this.primaryButton);
            styleSecondaryButton(this.secondaryButton);
        }
    }

    private void loadOfferImages() {
        if (this.popupData != null) {
            // Looks up the 999 entry and, if it has a default image URL, queues both of its images
            // for download and storage. Nothing here binds that entry to a view.
            PurchaseOffer offer = this.popupData.findButton(999);
            if (offer != null && offer.defaultImageUrl != null) {
                addPendingRequest(offer.defaultImageUrl, SaveMode.SAVE_TO_DB);
                addPendingRequest(offer.pressedImageUrl, SaveMode.SAVE_TO_DB);
            }
        }
    }

    /**
     * Without second-button data, the view is hidden (View.GONE) and no button or listener is
     * set here.
     */
    private void setupSecondButton() {
        if (this.dialogData.getSecondButton() != null) {
            this.secondaryButton = (Button) findViewById(R.id.button2);
            this.secondaryButton.setText(this.dialogData.getSecondButton().text);
            this.secondaryButton.setBackgroundDrawable(this.secondaryDrawable);
            this.secondaryButton.setOnClickListener(new ShareConfirmListener(this));
        } else {
            findViewById(R.id.button2).setVisibility(View.GONE);
        }
    }

    private void setupFirstButton() {
        if (this.dialogData.getFirstButton() != null) {
            this.primaryButton = (Button) findViewById(R.id.button1);
            String text = this.dialogData.getFirstButton().text;
            // A null text keeps the layout's own label.
            if (text != null) {
                this.primaryButton.setText(text);
            }
            // A click sends the share through ShareSkipListener.
            this.primaryButton.setOnClickListener(new ShareSkipListener(this));
        } else {
            findViewById(R.id.button1).setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses first and then runs the first button's action check. If the popup data has a
     * request protocol, it then adds the typed message and runs the action built with the host
     * context.
     */
    final void share() {
        dismiss();
        isActionAvailable(this.dialogData.getFirstButton());
        if (this.popupData != null) {
            PokerActionProtocol protocol = this.popupData.getRequestBob();
            if (protocol != null) {
                appendShareMessage(protocol);
                protocol.createAction(this.hostContext).runWithChildren();
            }
        }
    }

    // Adds the user's text as the "message" parameter of the share request URL
    private void appendShareMessage(PokerActionProtocol pokerActionProtocol) {
        // Missing or empty text leaves the request unchanged.
        if (this.shareEditText != null && this.shareEditText.getText() != null && !this.shareEditText.getText().toString().isEmpty()) {
            String message = this.shareEditText.getText().toString();
            try {
                ProtocolMessage params = pokerActionProtocol.getParams();
                String name = pokerActionProtocol.getParamPrefix();
                // Example: prefix "share" gives the key "shareRequestUrl". The URL stored under it
                // gets message=<text> added and is written back under the same key.
                String key = name + "RequestUrl";
                if (params != null && name != null) {
                    params.put(key, HttpUtils.addQueryParameter(params.getString(key, true), "message", message));
                }
            } catch (ProtocolParseException e) {
                Logger.log(e, "Failed Parsing & Adding User's Share Message");
            }
        }
    }

    private void loadButtonImages() {
        // Downloads are queued only when no drawable exists yet and the button data has a default
        // image URL.
        if (this.primaryDrawable == null && this.dialogData.getFirstButton() != null && this.dialogData.getFirstButton().defaultImageUrl != null) {
            addPendingRequest(this.dialogData.getFirstButton().defaultImageUrl, SaveMode.SAVE_TO_DB);
            addPendingRequest(this.dialogData.getFirstButton().pressedImageUrl, SaveMode.SAVE_TO_DB);
        }
        if (this.secondaryDrawable == null && this.dialogData.getSecondButton() != null) {
            if (this.dialogData.getSecondButton().defaultImageUrl != null) {
                addPendingRequest(this.dialogData.getSecondButton().defaultImageUrl, SaveMode.SAVE_TO_DB);
                addPendingRequest(this.dialogData.getSecondButton().pressedImageUrl, SaveMode.SAVE_TO_DB);
                // When image URLs exist, the return skips the fallback drawable below.
                return;
            }
            // Fallback built from secondaryDownResId and secondaryUpResId, which type 1011 sets to
            // 68 and 69.
            this.secondaryDrawable = new ButtonDrawable(ButtonState.PRESSED, this.secondaryDownResId, this.secondaryUpResId, true);
        }
    }

    private boolean hasView(int id) {
        return findViewById(id) != null;
    }
}
