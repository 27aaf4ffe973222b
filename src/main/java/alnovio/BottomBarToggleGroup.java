/*
 * Three-state image toggle on the bottom bar: three atlas images overlap and only their visibility
 * changes, starting with the second one shown. A touch on the group, via ToggleClickListener,
 * flips the first and second images, and isFirstSelected reads the state back from the first
 * image's visibility. showSecondButton and showThirdButton force a single image visible.
 */
package alnovio;

public class BottomBarToggleGroup extends AnimatedGroup {
    private AnimatedImage firstButton;
    private AnimatedImage secondButton;
    private AnimatedImage thirdButton;
    private String firstButtonRegion;
    private String secondButtonRegion;
    private String thirdButtonRegion;

    /**
     * Only stores region names; the images are created in isSetupNeeded, so the visibility methods
     * need it to have run.
     */
    public BottomBarToggleGroup(String firstButtonRegion, String secondButtonRegion, String thirdButtonRegion) {
        this.firstButtonRegion = firstButtonRegion;
        this.secondButtonRegion = secondButtonRegion;
        this.thirdButtonRegion = thirdButtonRegion;
    }

    @Override
    public boolean isSetupNeeded() {
        DpSkin atlas = GameAssetManager.resolveCurrent().getAtlas("BottomBar/bottom_bar.atlas");
        this.thirdButton = new AnimatedImage(atlas, this.thirdButtonRegion);
        this.firstButton = new AnimatedImage(atlas, this.firstButtonRegion);
        this.secondButton = new AnimatedImage(atlas, this.secondButtonRegion);
        this.firstButton.setVisible(false);
        this.secondButton.setVisible(true);
        this.thirdButton.setVisible(false);
        // Installed on the group itself, so touches on any child image also reach it.
        addListener(new ToggleClickListener(this));
        return true;
    }

    public void onToggleSelected() {
        this.firstButton.setVisible(!this.firstButton.isVisible());
        this.secondButton.setVisible(!this.secondButton.isVisible());
    }

    public void showThirdButton() {
        this.firstButton.setVisible(false);
        this.secondButton.setVisible(false);
        this.thirdButton.setVisible(true);
    }

    public void showSecondButton() {
        this.firstButton.setVisible(false);
        this.secondButton.setVisible(true);
        this.thirdButton.setVisible(false);
    }

    public boolean isFirstSelected() {
        return this.firstButton.isVisible();
    }

    @Override
    public void setupContent() {
        addChild(this.firstButton);
        addChild(this.secondButton);
        addChild(this.thirdButton);
    }

    @Override
    public float getContentX() {
        // Unlike the action bar, content is placed at the group's own position.
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }

    @Override
    public float getWidth() {
        // Size comes from the second image's atlas region, not from the children.
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", this.secondButtonRegion).width;
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", this.secondButtonRegion).height;
    }
}
