/*
 * Sizes and styles the login/registration form views once they are bound. onBind caches the
 * layout's views in a LoginRegOptionsViews holder, and onSetup computes base sizes in onInit
 * before running each setup step against those cached views. Subclasses can supply a background
 * resource, bitmap or colour through the overridable getters. release frees the two button
 * drawables this class creates.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

/**
 * Skin for the login/registration options screen. Every size is derived from screen width, and
 * every text size is set in pixels.
 */
public class LoginRegOptionsScreen extends BaseSkin
{

    /**
     * Background drawable for the Facebook button. It is created in setupFacebookButton and
     * recycled in release.
     */
    protected ButtonDrawable pressedBackground;
    /**
     * Top margin used between form elements, set to 2% of screen width.
     */
    private int spacing;
    /**
     * Text size in pixels for input fields, never below 16.
     */
    private int baseTextSize;
    /**
     * Text size for secondary text, 80% of baseTextSize.
     */
    private int smallTextSize;
    /**
     * Background drawable for the submit button. It is created in setupActionButton and recycled
     * in release.
     */
    private ButtonDrawable actionBackground;

    @Override
    protected Object createData()
    {
        // The holder returned here becomes the skin's data, which getViews reads back.
        return createViews();
    }

    @Override
    public Object getData()
    {
        return getViews();
    }

    public LoginRegOptionsScreen(BaseFragment basefragment)
    {
        super(basefragment);
    }

    @Override
    protected void onInit()
    {
        // For a 480 px wide screen: spacing = 9, baseTextSize = 26 (26.4 truncated). On a SMALL
        // screen it becomes 18 (26 × 0.7 = 18.2), and smallTextSize = 14.
        spacing = (int)(0.02D * (double)getScreenWidth());
        baseTextSize = (int)((float)getScreenWidth() * 0.055F);
        // The first clamp puts a floor of 16 under the width-based size. The second clamp after
        // the SMALL reduction keeps the floor. For example, 240 px gives 13 → 16, then SMALL gives
        // 11 → 16.
        baseTextSize = baseTextSize <= 16 ? 16 : baseTextSize;
        switch(BaseApplication.getInstance().getScreen().getScreenRes())
        {

        case SMALL:
            baseTextSize = (int)((float)baseTextSize * 0.7F);
            break;

        default:
            break;
        }
        baseTextSize = baseTextSize <= 16 ? 16 : baseTextSize;
        // smallTextSize is not clamped, so it can fall to 12 when baseTextSize is 16.
        smallTextSize = (int)((float)baseTextSize * 0.8F);
    }

    protected LoginRegOptionsViews createViews()
    {
        return new LoginRegOptionsViews();
    }

    public LoginRegOptionsViews getViews()
    {
        return (LoginRegOptionsViews)super.getData();
    }

    @Override
    protected void onSetup()
    {
        // Every later step reads spacing and the text sizes, so onInit must run first. The steps
        // also expect onBind to have filled the holder.
        onInit();
        setupBackground();
        setupScrollBackground();
        setupFormLayout();
        setupFacebookButton();
        setupActionButton();
        setupSubTitle();
        setupTitle();
        setupEmailField();
        setupScreenNameField();
        setupPasswordField();
        setupForgotPassword();
        setupNoteText();
    }

    @Override
    protected void onBind(View view)
    {
        // Each setup method reads these fields. Any ID missing from the inflated layout leaves a
        // null field, and the step that uses it then fails.
        LoginRegOptionsViews loginregoptionsviews = getViews();
        loginregoptionsviews.scrollBg = (ImageView)view.findViewById(com.telletia.liveholdempro.R.id.ScrollBg);
        loginregoptionsviews.formLayout = (LinearLayout)view.findViewById(com.telletia.liveholdempro.R.id.FormLinearLayout);
        loginregoptionsviews.rootLayout = (RelativeLayout)view.findViewById(com.telletia.liveholdempro.R.id.topLayout);
        loginregoptionsviews.submitButton = (Button)view.findViewById(com.telletia.liveholdempro.R.id.BtnAction);
        loginregoptionsviews.noteText = (TextView)view.findViewById(com.telletia.liveholdempro.R.id.NoteText);
        loginregoptionsviews.titleText = (TextView)view.findViewById(com.telletia.liveholdempro.R.id.title);
        loginregoptionsviews.orLoginText = (TextView)view.findViewById(com.telletia.liveholdempro.R.id.SubTitle);
        loginregoptionsviews.forgotPasswordButton = (Button)view.findViewById(com.telletia.liveholdempro.R.id.BtnForgotPassword);
        loginregoptionsviews.facebookButton = (Button)view.findViewById(com.telletia.liveholdempro.R.id.BtnFacebook);
        loginregoptionsviews.emailField = (AutoCompleteTextView)view.findViewById(com.telletia.liveholdempro.R.id.EmailEditText);
        loginregoptionsviews.passwordField = (EditText)view.findViewById(com.telletia.liveholdempro.R.id.PasswordEditText);
        loginregoptionsviews.screenNameField = (EditText)view.findViewById(com.telletia.liveholdempro.R.id.ScreenNameEditText);
    }

    protected void setupBackground()
    {
        LoginRegOptionsViews loginregoptionsviews = getViews();
        // By default loadScreenSize returns -1, so the root is 15% of screen width tall (72 px at
        // 480). A subclass resource ID instead sets the root's background and takes its height
        // from BitmapUtils.scaleFromBitmap.
        int i = loadScreenSize();
        android.view.ViewGroup.LayoutParams layoutparams = loginregoptionsviews.rootLayout.getLayoutParams();
        if(i != -1)
        {
            BitmapDrawable bitmapdrawable = BaseApplication.getInstance().getScreen().loadDrawable(i, true);
            loginregoptionsviews.rootLayout.setBackgroundDrawable(bitmapdrawable);
            layoutparams.height = BitmapUtils.scaleFromBitmap(false, bitmapdrawable.getBitmap(), getScreenHeight());
        } else
        {
            layoutparams.height = (int)(0.14999999999999999D * (double)getScreenWidth());
        }
    }

    protected void setupScrollBackground()
    {
        ImageView imageview = getViews().scrollBg;
        if(imageview != null)
        {
            Bitmap bitmap = getBackgroundBitmap();
            int i = getBackgroundColor();
            // The width comes from screen height × 0.77 and the height from screen width × 0.98.
            // On an 800×480 screen that gives 616×470.
            int j = (int)((float)getScreenHeight() * getImageScaleX());
            int k = (int)((float)getScreenWidth() * getImageScaleY());
            // A bitmap takes priority over a colour. With the default getters returning null and
            // -1, only the size is applied.
            if(bitmap != null)
                imageview.setImageBitmap(bitmap);
            else
            if(i != -1)
                imageview.setBackgroundColor(i);
            setLayoutSize(0, imageview, j, k);
        }
    }

    protected void setupFormLayout()
    {
        // Only SMALL screens move the form to the top. The parent must use
        // FrameLayout.LayoutParams.
        if(BaseApplication.getInstance().getScreen().getScreenRes() != ScreenResolution.SMALL)
            return;
        LinearLayout linearlayout = getViews().formLayout;
        android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)linearlayout.getLayoutParams();
        layoutparams.gravity = Gravity.TOP;
        linearlayout.setLayoutParams(layoutparams);
    }

    protected void setupFacebookButton()
    {
        // The button height is 13% of width with a floor of 20 (62 px at 480). The width comes
        // from the cached image, scaled to that height. If the width were 200, the padding would
        // be 34 on the left and 1 on the right.
        pressedBackground = new ButtonDrawable(ButtonState.PRESSED, 97, 98, false);
        int i = (int)(0.13F * (float)getScreenWidth());
        i = i >= 20 ? i : 20;
        int j = BitmapUtils.scaleFromCachedImage(true, pressedBackground.getImage(), i);
        Button button = getViews().facebookButton;
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)button.getLayoutParams();
        marginlayoutparams.width = j;
        marginlayoutparams.height = i;
        marginlayoutparams.topMargin = spacing;
        button.setBackgroundDrawable(pressedBackground);
        button.setPadding((int)((double)j / 5.75D), 0, (int)((double)j * 0.0050000000000000001D), 0);
    }

    protected void setupActionButton()
    {
        // At 480 px the height is 48 and the text size is 26 (48 × 0.56 = 26.88 truncated). The
        // text size is also used as the horizontal padding. A screen narrower than 200 px hits the
        // 20 px height floor, giving text size 11.
        int i = (int)(0.1F * (float)getScreenWidth());
        int j = i >= 20 ? i : 20;
        int k = (int)(0.56D * (double)j);
        actionBackground = new ButtonDrawable(ButtonState.PRESSED, 16, 15, true);
        LoginRegOptionsViews loginregoptionsviews = getViews();
        loginregoptionsviews.submitButton.setBackgroundDrawable(actionBackground);
        loginregoptionsviews.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, k);
        // Replaces the XML params: WRAP_CONTENT width, fixed height, centred horizontally. The
        // parent must be a LinearLayout.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, j);
        layoutparams.topMargin = spacing;
        layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
        loginregoptionsviews.submitButton.setLayoutParams(layoutparams);
        loginregoptionsviews.submitButton.setPadding(k, 0, k, 0);
    }

    protected void setupSubTitle()
    {
        TextView textview = getViews().orLoginText;
        setLayoutSize(spacing, textview, -1, -2);
        // This repeats the smallTextSize formula but adds a floor of 16, so the subtitle can be
        // larger than smallTextSize.
        int i = (int)((float)baseTextSize * 0.8F);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, i <= 16 ? 16 : i);
    }

    /**
     * The view's existing MarginLayoutParams are edited in place, without setLayoutParams. Width
     * and height take pixel values or -1 (MATCH_PARENT) and -2 (WRAP_CONTENT). The parent's params
     * must be MarginLayoutParams, or the cast throws.
     */
    private void setLayoutSize(int i, View view, int j, int k)
    {
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)view.getLayoutParams();
        marginlayoutparams.width = j;
        marginlayoutparams.height = k;
        marginlayoutparams.topMargin = i;
    }

    protected void setupTitle()
    {
        // The title uses 7% of width with a floor of 16, independent of baseTextSize. That gives
        // 33 px at 480.
        int i = (int)(0.07F * (float)getScreenWidth());
        i = i <= 16 ? 16 : i;
        setLayoutSize(spacing, getViews().titleText, -1, -2);
        getViews().titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
    }

    protected void setupEmailField()
    {
        // Each input row is 1.5 × baseTextSize tall, for example 39 px when the base is 26.
        setLayoutSize(spacing, getViews().emailField, -1, (int)(1.5D * (double)baseTextSize));
        getViews().emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
    }

    protected void setupScreenNameField()
    {
        setLayoutSize(spacing, getViews().screenNameField, -1, (int)(1.5D * (double)baseTextSize));
        getViews().screenNameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
    }

    protected void setupPasswordField()
    {
        setLayoutSize(spacing, getViews().passwordField, -1, (int)(1.5D * (double)baseTextSize));
        getViews().passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
    }

    protected void setupForgotPassword()
    {
        setLayoutSize(spacing, getViews().forgotPasswordButton, -1, -2);
        getViews().forgotPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
    }

    protected void setupNoteText()
    {
        setLayoutSize(spacing, getViews().noteText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Note text is 90% of smallTextSize and is passed as a float, so 14 becomes 12.6 px.
        getViews().noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)smallTextSize * 0.9F);
    }

    /**
     * Returns the subclass hook for the scroll image. The default null means no bitmap.
     */
    protected Bitmap getBackgroundBitmap()
    {
        return null;
    }

    /**
     * Returns the subclass hook for the scroll colour. -1 means no colour. Because that doubles as
     * the sentinel, a colour whose int value is -1 cannot be chosen.
     */
    protected int getBackgroundColor()
    {
        return -1;
    }

    private float getImageScaleX()
    {
        return 0.77F;
    }

    private float getImageScaleY()
    {
        return 0.98F;
    }

    /**
     * Returns the subclass hook for the root background resource. -1 selects the width-based
     * height.
     */
    protected int loadScreenSize()
    {
        return -1;
    }

    @Override
    public void release()
    {
        // Both drawables are null-checked, so release works even if setup never created them. The
        // button backgrounds are cleared after recycling.
        super.release();
        if(pressedBackground != null)
        {
            pressedBackground.recycle();
            pressedBackground = null;
        }
        if(actionBackground != null)
        {
            actionBackground.recycle();
            actionBackground = null;
        }
        getViews().facebookButton.setBackgroundDrawable(null);
        getViews().submitButton.setBackgroundDrawable(null);
    }

    @Override
    public int getInflateId()
    {
        return com.telletia.liveholdempro.R.layout.login_reg_options_layout;
    }
}
