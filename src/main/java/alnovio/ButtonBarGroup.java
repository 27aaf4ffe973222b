/*
 * Builds a horizontal bar of LineButtons, one per GoodsCategory, laid over a stretched background
 * image, and keeps at most one button highlighted. isSetupNeeded creates the buttons and the
 * background, then queues ButtonBarLayoutAction. That action sizes the background to the buttons,
 * centres the group on its parent and lines the buttons up. Every button shares one
 * ButtonBarSelectionHandler, which calls selectIndex and then passes the click on to the listener
 * set through setListener.
 */
package alnovio;

import java.util.LinkedList;

public class ButtonBarGroup extends AnimatedGroup {
    /**
     * Outside listener that ButtonBarSelectionHandler calls after the highlight has moved; it may
     * stay null.
     */
    LineButtonClickListener listener;
    private DpSkin atlas;
    /**
     * Created on first use and then handed to every button, so all buttons share one handler.
     */
    private LineButtonClickListener defaultListener;
    private LinkedList<LineButton> buttons = new LinkedList<>();
    private AnimatedImage background;
    GameAssetManager assets = GameAssetManager.resolveCurrent();
    private GoodsCategory[] gifts;

    public ButtonBarGroup(GoodsCategory[] gifts){
        atlas = assets.getAtlas("GiftShop/shop.atlas");
        this.gifts = gifts;
    }

    private void addButtons() {
        for(int i = 0; i < gifts.length; i++){
            addButton(i);
        }
    }

    @Override
    public boolean isSetupNeeded() {
        addButtons();

        runDeferredActions();

        // Queued rather than run here, so the layout reads the sizes of the buttons and background
        // when the action runs; setupContent also needs the background that runDeferredActions has
        // just created.
        queueAction(new ButtonBarLayoutAction(this));

        return true;
    }

    private void runDeferredActions() {
        SizeSet sizes = GiftShopAssets.sizes;
        background =
                new AnimatedImage(atlas, "btn_line_bg", sizes);
    }

    /**
     * Buttons sit side by side from 15% of the first button's getHeight(), centred on the background's
     * getHeight(); e.g. getHeight() 40 starts at 6.
     */
    final void layoutButtons()
    {
        float xOffset =
                (buttons.size() > 0 ?
                        buttons.get(0).getHeight() : 0) * 0.15f;
        for(int i = 0; i < buttons.size(); i++)
        {
            LineButton current = buttons.get(i);
            current.setPosition(xOffset, background.getHeight() * 0.5f - current.getHeight() * 0.5f);
            xOffset += current.getWidth();
        }
    }

    private void addButton(int offset){
        // The title comes from the category at the same offset, and that offset is also the index
        // that selectIndex matches later.
        LineButton button =
                new LineButton(getPositionFor(offset), offset, gifts[offset].title);
        button.setListener(createEventHandler());
        buttons.add(button);
    }

    private LineButtonClickListener createEventHandler()
    {
        if(defaultListener == null)
        {
            defaultListener =
                    new ButtonBarSelectionHandler(this);
        }
        return defaultListener;
    }

    public void selectIndex(final int index)
    {
        // Each button's startQueuedActions() value is its offset, so exactly one button is lit for
        // an index in 0..size-1; any other index leaves every button unlit.
        for (LineButton button : buttons)
        {
            if (button.startQueuedActions() == index)
            {
                button.setSelected(true);
            }
            else
            {
                button.setSelected(false);
            }
        }

    }

    public void setListener(LineButtonClickListener
                                    listener)
    {
        this.listener = listener;
    }

    private ButtonPosition getPositionFor(int offset)
    {
        // single is tested first because with one gift, offset 0 is both left and right; three
        // gifts give LEFT, MIDDLE, RIGHT, and two give LEFT, RIGHT.
        boolean single = gifts.length == 1;
        boolean right = offset == gifts.length - 1;
        boolean left = (offset == 0);
        ButtonPosition type;
        if(single)
        {
            type = ButtonPosition.SINGULAR;
        }
        else if(left)
        {
            type = ButtonPosition.LEFT;
        }
        else if(right)
        {
            type = ButtonPosition.RIGHT;
        }
        else
        {
            type = ButtonPosition.MIDDLE;
        }
        return type;
    }


    public LinkedList<LineButton> startQueuedActions()
    {
        // Returns the live list, not a copy, so changes made by the caller alter the bar.
        return buttons;
    }

    /**
     * Width is the summed button getWidth() plus 30% of getHeight(), height 1.3 times getHeight(); three buttons of 100
     * with getHeight() 40 give 312 by 52.
     */
    final void layoutBackground()
    {
        float width = 0;
        // width is a float, so fractional button widths are kept in the sum.
        for (LineButton button : buttons)
        {
            width += button.getWidth();
        }

        float height =
                (buttons.size() > 0 ?
                        buttons.get(0).getHeight() : 0);
        background.setWidth(width + (height * 0.3f));
        background.setHeight(height * 1.3f);
    }

    @Override
    public void setupContent() {
        // Needs isSetupNeeded to have run, since the background and the buttons are created there.
        addChild(background);

        for(LineButton l : buttons){
            addChild(l);
        }
    }

    @Override
    public float getWidth() {
        // Only meaningful after layoutBackground has sized the background.
        return background.getWidth();
    }

    @Override
    public float getHeight() {
        return background.getHeight();
    }

    /**
     * Centred horizontally on the parent; its middle sits at 80% of the parent's getHeight().
     */
    @Override
    public float getContentX() {
        return getParent().getWidth() *
                0.5f - getWidth() * 0.5f;
    }

    @Override
    public float getContentY() {
        return getParent().getHeight() *
                0.8f - getHeight() * 0.5f;
    }
}
