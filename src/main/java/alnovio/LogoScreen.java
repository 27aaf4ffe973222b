/*
 * Group that shows a background image with the table logo over it. isSetupNeeded builds both
 * images and calls refresh, then setupContent adds them as children. The width and height queries
 * read the background, so they work only after isSetupNeeded has run.
 */
package alnovio;

public class LogoScreen extends AnimatedGroup
{
    private AnimatedImage titleLabel;
    private AnimatedImage logo;
    
    @Override
    public float getWidth() {
        return this.titleLabel.getWidth();
    }
    
    @Override
    public float getHeight() {
        return this.titleLabel.getHeight();
    }
    
    @Override
    public boolean isSetupNeeded() {
        this.createBackground();
        this.createLogo();
        this.refresh();
        return true;
    }
    
    private void createBackground() {
        final String backgroundPath = TableAssets.getBackgroundPath();
        // The same path is used both to load the image and to look up the font.
        this.titleLabel = new AnimatedImage(backgroundPath, GameAssetManager.resolveCurrent().getFont(backgroundPath));
    }
    
    private void createLogo() {
        final DpSkin atlas = GameAssetManager.resolveCurrent().getAtlas("table/table_components.atlas");
        this.logo = new AnimatedImage(atlas, "table_logo");
        // Centred horizontally; the bottom sits 0.45 of the logo's height below the Y returned by
        // toWorldY(0.5f), so that point lies just above the logo's middle.
        this.logo.setPosition((ScreenConfig.width - this.logo.getWidth()) / 2.0f, ScreenConfig.toWorldY(0.5f) - this.logo.getHeight() * 0.45f);
    }
    
    @Override
    public void setupContent() {
        this.addChild(this.titleLabel);
        this.addChild(this.logo);
    }
    
    @Override
    public float getContentX() {
        return this.getX();
    }
    
    @Override
    public float getContentY() {
        return this.getY();
    }
}
