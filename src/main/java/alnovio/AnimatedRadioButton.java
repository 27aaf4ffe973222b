/*
 * A radio button made of two shop atlas images stacked at the origin, only one of them visible at
 * a time; its size is taken from the off image.
 */
package alnovio;

/**
 * RadioButton - simple radio button class
 */
public class AnimatedRadioButton extends AnimatedGroup
{
    GameAssetManager assets =
            GameAssetManager.resolveCurrent();
    private DpSkin atlas =
            assets.getAtlas
                    (
                            "GiftShop/shop.atlas",
                            StorageLocation.LOCAL);

    /**
     * Given at construction and never changed; startQueuedActions returns it.
     */
    private int index;

    private AnimatedImage offImage;
    private AnimatedImage onImage;

    public AnimatedRadioButton(int index)
    {
        this.index = index;
        offImage = new AnimatedImage(atlas, "radiobtn_off");
        onImage = new AnimatedImage(atlas, "radiobtn_on");
        // Starts unselected, with the off image visible and the on image hidden.
        setSelected(false);
    }

    @Override
    public boolean isSetupNeeded() {
        return true;
    }

    public void setSelected(boolean selected)
    {
        offImage.setVisible(!selected);
        onImage.setVisible(selected);
    }

    public int startQueuedActions()
    {
        return index;
    }

    @Override
    public void setupContent() {
        // Both images are added once, so setSelected only has to switch their visibility; the on
        // image is added last and so draws above the off image.
        addChild(offImage);
        addChild(onImage);
    }

    @Override
    public float getWidth() {
        return offImage.getWidth();
    }

    @Override
    public float getHeight() {
        return offImage.getHeight();
    }

    @Override
    public float getContentX() {
        return 0;
    }

    @Override
    public float getContentY() {
        return 0;
    }

}
