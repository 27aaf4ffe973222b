/*
 * One segment of a button bar: an ImageButton whose art depends on its ButtonPosition, a hidden
 * highlight image, and two labels with the same text, one for the normal look and one for the
 * selected look. isSetupNeeded builds the parts and attaches LineButtonClickAction, which passes
 * releases to the listener. setSelected switches the art and the labels, so it needs setup to be
 * done first. The segment's size is always the button's size.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class LineButton extends AnimatedGroup {
    /**
     * Declared before atlas because field initialisers run in order and atlas reads this field.
     */
    GameAssetManager assets = GameAssetManager.resolveCurrent();
    private DpSkin atlas =
            assets.getAtlas
                    (
                            "GiftShop/shop.atlas",
                            StorageLocation.LOCAL);

    /**
     * Offset within the bar; startQueuedActions returns it and selectIndex matches it.
     */
    private int index;
    private String text;
    private ImageButton button;
    private Label normalLabel;
    private Label pressedLabel;
    private AnimatedImage highlight;
    /**
     * Read by LineButtonClickAction; a release with no listener does nothing.
     */
    LineButtonClickListener listener;
    private ButtonPosition buttonPosition;

    public LineButton(ButtonPosition
                               position, int index, String
                              text)
    {
        this.index = index;
        this.text = text;
        this.buttonPosition = position;
    }

    public int startQueuedActions()
    {
        return index;
    }

    private void initClickAction()
    {
        addListener(new LineButtonClickAction(this));
    }

    public void setListener(LineButtonClickListener listener)
    {
        this.listener = listener;
    }


    private void runDeferredActions()
    {
        // Built hidden; setSelected shows it.
        highlight = new AnimatedImage(atlas, getHighlightName());
        highlight.setVisible(false);
    }

    private String getHighlightName()
    {
        String highlightName;
        // SINGULAR, like any value not listed, falls to the rounded mid art; getImageNames follows
        // the same mapping.
        switch(buttonPosition)
        {
            case LEFT:
                highlightName = "btnline_btn_left_highlighted";
                break;
            case MIDDLE:
                highlightName = "btnline_btn_midcenter_highlighted";
                break;
            case RIGHT:
                highlightName = "btnline_btn_right_highlighted";
                break;
            default:
                highlightName = "btnline_btn_mid_rounded_highlighted";
                break;
        }
        return highlightName;
    }

    public void setSelected(boolean selected)
    {
        highlight.setVisible(selected);
        // When selected, the background becomes the highlight region; otherwise it goes back to
        // the normal region, element 0 of getImageNames.
        button.setBackground(atlas.getDrawableByDefault(selected ? getHighlightName() : getImageNames()[0]));
        normalLabel.setVisible(!selected);
        pressedLabel.setVisible(selected);
    }

    @Override
    public boolean addListener(EventListener eventObject)
    {
        return super.addListener(eventObject);
    }

    /**
     * Order matters: the button must exist before the labels, which are placed from its getWidth() and
     * getHeight().
     */
    @Override
    public boolean isSetupNeeded() {
        createButton();
        createEventHandler();
        runDeferredActions();
        initClickAction();
        return true;
    }

    private void createEventHandler()
    {
        // Both label looks load buttonbar.fnt, each paired with a different image.
        NamedTexture normal =
                assets.getCompositeRegion
                        ("buttonbar.fnt",
                                "buttonbar_normal.png");
        NamedTexture highlighted =
                assets.getCompositeRegion
                        ("buttonbar.fnt",
                                "buttonbar_highlighted.png");
        LabelStyle normalStyle =
                new LabelStyle(normal, Color.WHITE);
        LabelStyle highlightStyle =
                new LabelStyle(highlighted, Color.WHITE);
        // pressedLabel gets the highlighted style; neither label is hidden here, so both stay
        // visible until setSelected first runs.
        pressedLabel =
                new WrappedLabel(text, highlightStyle, true);
        normalLabel =
                new WrappedLabel(text, normalStyle, true);
        // Labels are centred horizontally and set below the button's middle by 35% of their getHeight();
        // button getHeight() 60 with label getHeight() 20 gives y 23.
        normalLabel.setPosition(button.getWidth() / 2.0f - normalLabel.getGlyphLayout().width / 2.0f, button.getHeight() / 2.0f - (normalLabel.getHeight() * 0.35f));
        pressedLabel.setPosition(button.getWidth() / 2.0f - pressedLabel.getGlyphLayout().width / 2.0f, button.getHeight() / 2.0f - (pressedLabel.getHeight() * 0.35f));

    }

    private void createButton()
    {
        // Element 0 is the normal region and element 1 the pressed region.
        String[] imageDescriptors = getImageNames();
        button = new DpImageButton(atlas,
                imageDescriptors[0], imageDescriptors[1]);
    }

    private String[] getImageNames()
    {
        String[] imageDescriptors = new String[2];
        switch(buttonPosition)
        {
            case LEFT:
                imageDescriptors[0] = "btnline_btn_left_normal";
                imageDescriptors[1] = "btnline_btn_left_press";
                break;
            case MIDDLE:
                imageDescriptors[0] = "btnline_btn_midcenter_normal";
                imageDescriptors[1] = "btnline_btn_midcenter_press";
                break;
            case RIGHT:
                imageDescriptors[0] = "btnline_btn_right_normal";
                imageDescriptors[1] = "btnline_btn_right_press";
                break;
            default:
                imageDescriptors[0] = "btnline_btn_mid_rounded_normal";
                imageDescriptors[1] = "btnline_btn_mid_rounded_press";
                break;
        }
        return imageDescriptors;
    }

    @Override
    public void setupContent() {
        addChild(button);
        addChild(highlight);
        addChild(normalLabel);
        addChild(pressedLabel);
    }

    @Override
    public float getWidth() {
        // Reads button, so it fails before isSetupNeeded has run; ButtonBarGroup's layout relies
        // on this size.
        return button.getWidth();
    }

    @Override
    public float getHeight() {
        return button.getHeight();
    }

    @Override
    public float getContentX() {
        // Keeps whatever position the bar's layoutButtons has set.
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }

}
