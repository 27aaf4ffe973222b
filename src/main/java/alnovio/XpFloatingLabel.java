/*
 * A floating XP indicator: the moving_xp image from the player atlas, with a white text label
 * placed over it. The constructor only stores the text and starts the XP particle effect. The
 * image, font and label are built in isSetupNeeded, and setupContent then adds them as children.
 * The indicator's size follows the image.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class XpFloatingLabel extends AnimatedGroup {
  private AnimatedImage xpAnimation;
  private WrappedLabel label;
  private LabelStyle font;
  private GameAssetManager assets;
  private String text;

  public XpFloatingLabel() {
    this("");
  }

  public XpFloatingLabel(String text) {
    assets = GameAssetManager.resolveCurrent();
    loadAnimation("effects/xpPartical.p");
    this.text = text;
  }

  @Override
  public boolean isSetupNeeded() {
    DpSkin skin = assets.getAtlas("Player/player.atlas");
    xpAnimation = new AnimatedImage(skin,"moving_xp");
    setChildBounds(1f, 1f, 1f, 0f);
    startQueuedActions();
    return true;
  }

  /**
   * isSetupNeeded must have run first, or both children are still null.
   */
  @Override
  public void setupContent() {
    addChild(xpAnimation);
    addChild(label);
  }

  @Override
  public float getContentX() {
    return 0;
  }

  @Override
  public float getContentY() {
    return 0;
  }

  @Override
  public float getWidth() {
    return xpAnimation.getWidth();
  }

  @Override
  public float getHeight() {
    return xpAnimation.getHeight();
  }

  /**
   * isSetupNeeded must also run before this, because label and font are created there.
   */
  public void setText(String text) {
    this.text = text;
    label.setText(this.text);
    // centre the text over the animation
    GlyphLayout glyphLayout = new GlyphLayout(font.font, this.text);
    // The text is centred on a point a quarter of the way across the image. For an image at x 0
    // that is 100 wide, with text 30 wide, the label goes at 25 - 15 = 10.
    label.setX(xpAnimation.getX() + xpAnimation.getWidth() / (float) 4 - glyphLayout.width / (float) 2);
    label.setY(xpAnimation.getY() + xpAnimation.getHeight() / 1.4f - glyphLayout.height / (float) 2);
  }

  private void startQueuedActions() {
    NamedTexture fontRegion = this.assets.getRegion("Roboto-Regular.ttf", 15);
    this.font = new LabelStyle(fontRegion, Color.WHITE);
    this.label = new WrappedLabel(this.text, this.font);
  }
}
