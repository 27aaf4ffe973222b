/*
 * Table warning panel built from the table atlas. The setup check creates the warning banner and
 * shows a default minimum-bet message. showMessage builds a white bold label style, creates the
 * label on first use or replaces its text afterwards, and centers it on the banner using its glyph
 * layout. setupContent adds the banner, then the message.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class TableWarningPanel extends ScaledScene {
    private AtlasSkin atlas;
    private AnimatedImage banner;
    private WrappedLabel message;

    @Override
    public boolean isSetupNeeded() {
        this.atlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Table/table.atlas");
        createBanner();
        startQueuedActions();
        // The banner must exist before showMessage, because the message is centered on the
        // banner's size.
        showMessage("Minimum ante and blind is $100");
        return true;
    }

    private void startQueuedActions() {
    }

    private void createBanner() {
        this.banner = new AnimatedImage(this.atlas, "table_warning_banner");
    }

    public void showMessage(String text) {
        LabelStyle textStyle = new LabelStyle(GameAssetManager.resolveCurrent().getRegion("Imperial-Bold.ttf", 32, true), Color.WHITE);
        if (this.message == null) {
            this.message = new WrappedLabel(text, textStyle);
        } else {
            this.message.setText((CharSequence) text);
        }
        GlyphLayout size = this.message.getGlyphLayout();
        // For example, a 400-wide banner and 120-wide text put the label at x 140.
        this.message.setX((getWidth() * 0.5f) - (size.width * 0.5f));
        this.message.setY((getHeight() * 0.5f) - (size.height * 0.5f));
    }

    @Override
    public void setupContent() {
        addChild(this.banner);
        addChild(this.message);
    }

    @Override
    public float getContentX() {
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }

    @Override
    public float getWidth() {
        return this.banner.getWidth();
    }

    @Override
    public float getHeight() {
        return this.banner.getHeight();
    }

}
