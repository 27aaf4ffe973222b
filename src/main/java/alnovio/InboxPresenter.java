/*
 * Builds and styles the inbox screen: it inflates inbox_list_layout, keeps the views it finds in
 * an InboxFullViews holder that the fragment reads through getData, and sizes text, margins and
 * buttons as fractions of the screen width or height. The styling in onSetup dereferences the
 * views found in onBind, so binding has to happen first. The width ratios are static, so every
 * instance shares them, and computeScale sets them before layoutSizes reads them.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.button.BackButton;
import com.telletia.liveholdempro.R;

public class InboxPresenter extends BaseSkin {

    /**
     * Fractions of the screen width for the message input and the reply button, set by
     * computeScale; both are 0 until it runs.
     */
    protected static float inputWidthRatio, buttonWidthRatio;

    @Override
    protected Object createData() {
        return newHolder();
    }

    @Override
    public Object getData() {
        return getViews();
    }

    @Override
    protected BaseFragment getFragment() {
        return getInboxFragment();
    }

    public InboxPresenter(BaseFragment fragment) {
        super(fragment);
    }

    protected InboxFullViews newHolder() {
        return new InboxFullViews();
    }

    public InboxFullViews getViews() {
        return (InboxFullViews) super.getData();
    }

    protected InboxFragment getInboxFragment() {
        return (InboxFragment) super.getFragment();
    }

    @Override
    protected void onSetup() {
        // setupInput calls styleTitle and layoutSizes again itself; what matters is that
        // computeScale, inside setupInput, sets the ratios before layoutSizes reads them.
        styleTitle();
        setupInput();
        layoutSizes();
        styleNewMessageButton();
    }

    @Override
    protected void onBind(View parent) {
        final InboxFullViews views = getViews();

        views.backButton = (BackButton) parent.findViewById(R.id.BackBtnTop);
        views.emptyListButton = (TextView) parent.findViewById(R.id.EmptyListBtn);
        views.emptyView = (LinearLayout) parent.findViewById(android.R.id.empty);
        views.emptyListMessage = (TextView) parent.findViewById(R.id.EmptyListMsg);

        views.conversationList = (ListView) parent.findViewById(android.R.id.list);

        views.newMessageButton = (RelativeLayout) parent.findViewById(R.id.NewMessageButton);
        views.enhancedImage = (ImageView) views.newMessageButton.findViewById(R.id.EnhancedImageView);
        views.enhancedText = (TextView) views.newMessageButton.findViewById(R.id.EnhancedText);


        views.playerImage = (ImageView) parent.findViewById(R.id.PlayerImage);

        views.messageInput = (EditText) parent.findViewById(R.id.EditText);
        views.newMessageLayout = (LinearLayout) parent.findViewById(R.id.NewMessagelayout);
        views.replyButton = (Button) parent.findViewById(R.id.ReplyBtn);

        views.titleView = (TextView) parent.findViewById(R.id.Title);

        views.inboxTitleLayout = (RelativeLayout) parent.findViewById(R.id.InboxTitleLayout);
    }

    /**
     * Message length is capped at the settings' imMaxMessageLength, or at 140 when there are no
     * settings. When replies are not allowed, the input gets TYPE_NULL, so the soft keyboard does
     * not edit it, and ReplyClickListener shows an alert instead of sending.
     */
    protected void setupInput() {
        styleTitle();
        final BaseDataStore ds = BaseApplication.getInstance().getUserSession();
        final BaseGameSettings gs = ds.getGameSettings();
        int maxLength = gs != null ? gs.imMaxMessageLength : 140;

        InboxFullViews views = getViews();

        // The list shows emptyView by itself whenever its adapter has no items.
        views.conversationList.setEmptyView(views.emptyView);
        views.messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        views.messageInput.setHint(BaseApplication.getInstance().getUserSession().translate("CHAT_CLICK_HERE"));
        // IME_ACTION_DONE is the action InboxEditorActionListener reacts to.
        views.messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        if (!getInboxFragment().canReply()) {
            views.messageInput.setInputType(InputType.TYPE_NULL);
        } else {
            views.messageInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        views.enhancedText.setText(ds.translate("COMPOSE_MESSAGE"));

        computeScale();
        layoutSizes();
    }


    protected void styleTitle() {
        TextView textView = getViews().titleView;
        // Text size is 5% of the screen width in pixels, e.g. 36 px on a 720 px wide screen.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (getScreenWidth() * 0.05));
        textView.setTextColor(Color.WHITE);
    }

    // width ratios of the message input field and the reply button
    protected void computeScale() {
        final ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();
        // SMALL and MEDIUM use 0.78/0.22 and every other resolution 0.85/0.15; on a 720 px wide
        // screen the input becomes 561 or 612 px wide in layoutSizes.
        switch (resolution) {
            case SMALL:
                inputWidthRatio = 0.78f;
                buttonWidthRatio = 0.22f;
                break;
            case MEDIUM:
                inputWidthRatio = 0.78f;
                buttonWidthRatio = 0.22f;
                break;
            default:
                inputWidthRatio = 0.85f;
                buttonWidthRatio = 0.15f;
                break;
        }
    }

    protected void setTitleLayout() {
        // The title bar is 20% of the screen width tall, e.g. 144 px for 720 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getScreenWidth() * 0.2));
        getViews().inboxTitleLayout.setLayoutParams(layoutParams);
    }

    protected void layoutSizes() {
        final InboxFullViews views = getViews();


        // Empty-list text is 4% of the screen height, and the side padding is 5%.
        views.emptyListMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (getScreenHeight() * 0.04));
        views.emptyListButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (getScreenHeight() * 0.04));
        views.emptyView.setPadding((int) (getScreenHeight() * 0.05), 0, (int) (getScreenHeight() * 0.05), 0);


        setTitleLayout();


        int margin = (int) (getScreenWidth() * 0.03);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) views.playerImage.getLayoutParams();
        lp.setMargins(margin, margin, margin, margin);

        // The compose bar is 10% of the width tall with a 20 px floor: a 720 px width gives 72,
        // and a 150 px width gives 20 rather than 15.
        int h = Math.max((int) (getScreenWidth() * 0.1f), 20);

        ViewGroup.MarginLayoutParams newMsgLayoutParams = (ViewGroup.MarginLayoutParams) views.newMessageLayout.getLayoutParams();
        newMsgLayoutParams.height = h;

        newMsgLayoutParams.topMargin = (int) (getScreenWidth() * 0.02);
        newMsgLayoutParams.bottomMargin = (int) (getScreenWidth() * 0.02);

        ViewGroup.LayoutParams params = views.messageInput.getLayoutParams();
        params.width = (int) (inputWidthRatio * getScreenWidth());
        // Input text is half the bar height, e.g. 36 px for a 72 px bar; the button text below
        // uses 45%, which gives 32 px.
        views.messageInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (newMsgLayoutParams.height * 0.5));

        ButtonDrawable background = new ButtonDrawable(ButtonState.PRESSED, 115, 114, true);
        views.replyButton.setBackgroundDrawable(background);

        ViewGroup.LayoutParams buttonLayoutParams = views.replyButton.getLayoutParams();
        // The button width is the drawable's width scaled for the compose bar's height.
        buttonLayoutParams.width = (int) background.getScaledWidth(true, newMsgLayoutParams.height);

        // Padding is 10% of the button width but at least 3 px, e.g. a 25 px button gets 3 rather
        // than 2.
        int padding = (int) (buttonLayoutParams.width * 0.1f);
        views.replyButton.setTextColor(Color.WHITE);
        if (padding < 3) {
            padding = 3;
        }
        views.replyButton.setPadding(padding, 0, padding, 0);
        views.replyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (newMsgLayoutParams.height * 0.45));
    }

    /**
     * Sizes the compose button from the back button's applyStyle value: its height equals that
     * value, its left margin is 15% of it and its label 42% of it. Its icon is 60% of the button's
     * height, centered vertically and inset by 5% of the button's width; for a value of 100 that
     * is a 15 px margin, 42 px text and a 60 px icon.
     */
    protected void styleNewMessageButton() {
        InboxFullViews views = getViews();

        Drawable background = loadScreenSize();
        views.newMessageButton.setBackgroundDrawable(background);

        int offset = (int) (views.backButton.applyStyle * 0.15);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) views.newMessageButton.getLayoutParams();
        lp.height = (int) (views.backButton.applyStyle);
        lp.width = BitmapUtils.scaleFromDrawable(background, true, lp.height);
        lp.setMargins(offset, 0, 0, 0);


        views.enhancedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (views.backButton.applyStyle * 0.42));
        views.enhancedText.setTextColor(Color.WHITE);


        views.enhancedImage.setImageBitmap(BaseApplication.getInstance().getScreen().loadBitmap(232, true));
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) views.enhancedImage.getLayoutParams();
        imgParams.height = (int) (lp.height * 0.6);
        imgParams.width = BitmapUtils.scaleFromCachedImage(true, 232, imgParams.height);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.leftMargin = (int) (lp.width * 0.05);

    }

    /**
     * Background drawable for the new-message button; subclasses can return a different one.
     */
    protected Drawable loadScreenSize() {
        return new ButtonDrawable(ButtonState.PRESSED, 157, 156, true);
    }

    @Override
    public void release() {
    }

    @Override
    public int getInflateId() {
        return R.layout.inbox_list_layout;
    }
}
