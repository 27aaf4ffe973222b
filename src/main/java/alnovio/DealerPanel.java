/*
 * Dealer seat panel drawn from the dealer atlas. The setup check loads the atlas and creates a
 * hidden win sprite, a frame nudged slightly right and up, and a banner placed from the frame's
 * size. setupContent then adds the banner, frame and win sprite in that order. The panel reports
 * the banner's width and the banner plus frame height. startQueuedActions shows the win sprite and
 * hideWin hides it again.
 */
package alnovio;

public class DealerPanel extends ScaledScene {
    private AtlasSkin atlas;
    private AnimatedImage banner;
    private AnimatedImage frame;
    private AnimatedImage win;

    @Override
    public boolean isSetupNeeded() {
        atlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Dealer/dealer.atlas");
        createWinSprite();
        // The frame must exist before the banner, whose position is computed from the frame's
        // width and height.
        createFrame();
        createBannerSprite();
        return true;
    }

    private void createWinSprite() {
        win = new AnimatedImage(atlas, "dealer_win");
        win.setVisible(false);
    }

    private void createFrame() {
        frame = new AnimatedImage(atlas, "dealer_frame");
        frame.setX(frame.getWidth() * 0.015f);
        frame.setY(frame.getHeight() * 0.03f);
    }

    private void createBannerSprite() {
        banner = new AnimatedImage(atlas, "dealer_banner");
        banner.setY(frame.getHeight() * .94f);
        banner.setX(frame.getWidth() * 0.13f);
    }

    @Override
    public void setupContent() {
        addChild(banner);
        addChild(frame);
        addChild(win);
    }

    @Override
    public float getContentX() {
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }

    public void setBannerVisible(boolean isBannerVisible) {
        if (banner != null) {
            banner.setVisible(isBannerVisible);
        }
    }

    @Override
    public float getWidth() {
        return banner.getWidth();
    }

    @Override
    public float getHeight() {
        return banner.getHeight() + frame.getHeight();
    }

    public void startQueuedActions() {
        this.win.setVisible(true);
    }

    public void hideWin() {
        if (win != null) {
            win.setVisible(false);
        }
    }

}
