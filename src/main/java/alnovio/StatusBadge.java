/*
 * Builds the badge shown inside the congratulations popup: a title, a name line with a value and
 * gold chip, and a level shield with a glow behind it, laid out in a fixed frame. Texts and level
 * are set through the setters before setup. isSetupNeeded creates labels only for non-null texts,
 * loads the images, sizes the glow from the shield and positions everything. setupContent then
 * adds the parts. Width, height and content position all come from the frame, not from the
 * children.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class StatusBadge extends AnimatedGroup {

  private String title;

  private int level;

  private String smallText;

  private String boldText;

  private Label titleLabel;

  private Label nameLabel;

  private Label valueLabel;

  private AnimatedImage goldChip;

  private AnimatedImage levelBadge;

  private AnimatedImage glow;

  private Rectangle bounds;

  public StatusBadge(Rectangle frame) {
    this.bounds = frame;
    setPosition(this.bounds.x, this.bounds.y);
    // Queues centring of the origin, so the popup's scale-in grows from the middle.
    queueAction(new CenterAction(this));
  }

  @Override
  public boolean isSetupNeeded() {
    createTitleLabel();
    createNameLabel();
    createSmallLabel();
    runDeferredActions();
    // The shield must exist before the glow, which is sized from it, and both must exist before
    // layoutLabels positions them.
    createLevelBadge();
    startQueuedActions();
    layoutLabels();
    return true;
  }

  private void startQueuedActions() {
    GameAssetManager manager = GameAssetManager.resolveCurrent();
    DpSkin atlas = manager.getAtlas("Congratulation/congrats.atlas");
    this.glow = new AnimatedImage(atlas, "status_icon_shield_glow11");
    // The glow is 10% larger than the shield in each dimension, so a 60-wide shield gets a 66-wide
    // glow.
    this.glow.setWidth(this.levelBadge.getWidth() * 1.1F);
    this.glow.setHeight(this.levelBadge.getHeight() * 1.1F);
  }

  private void createLevelBadge() {
    GameAssetManager manager = GameAssetManager.resolveCurrent();
    DpSkin atlas = manager.getAtlas("Statuses/statuses.atlas", StorageLocation.LOCAL);
    // Picks the shield image by level number, passed through StatusesAssets.normalize.
    String imageKey = StatusesAssets.normalize(String.valueOf(this.level));
    this.levelBadge = new AnimatedImage(atlas, imageKey);
    // Shrinks the shield to 30% of its image size.
    this.levelBadge.setWidth(this.levelBadge.getWidth() * 0.3F);
    this.levelBadge.setHeight(this.levelBadge.getHeight() * 0.3F);
  }

  private void runDeferredActions() {
    GameAssetManager manager = GameAssetManager.resolveCurrent();
    DpSkin atlas = manager.getAtlas("Congratulation/congrats.atlas");
    this.goldChip = new AnimatedImage(atlas, "gold_chip");
  }

  private void layoutLabels() {
    Vector2 center = new Vector2();
    center.x = (0.5F * getWidth());
    center.y = (0.5F * getHeight());
    if (this.titleLabel != null) {
      // Centres the title horizontally by its glyph width, with its y at the frame's middle.
      float x = center.x - 0.5F * this.titleLabel.getGlyphLayout().width;
      float y = center.y;
      this.titleLabel.setPosition(x, y);
    }
    if (this.nameLabel != null) {
      // Centres the name and value as one row by their combined glyph widths; the spacing and the
      // chip are not counted.
      float x = center.x - 0.5F * getTextWidths();
      float y = center.y - this.nameLabel.getHeight();
      this.nameLabel.setPosition(x, y);
      if (this.valueLabel != null) {
        // The gap is half the value's average glyph width: 90 pixels over 3 characters gives 15.
        float space = 0.5F * (this.valueLabel.getGlyphLayout().width / this.valueLabel.getText().length);
        float newX = this.nameLabel.getX() + this.nameLabel.getGlyphLayout().width + space;
        // Aligns the centre of the value's glyphs vertically with the centre of the name's glyphs.
        float newY = this.nameLabel.getY() + 0.5F * this.nameLabel.getGlyphLayout().height - 0.5F * this.valueLabel.getGlyphLayout().height;
        this.valueLabel.setPosition(newX, newY);
        newX = newX + this.valueLabel.getGlyphLayout().width + space;
        // The chip follows the value at the same y; it is placed only when both name and value
        // exist.
        this.goldChip.setPosition(newX, newY);
      }
    }
    // Right-aligns the shield: a 600-wide frame and a 60-wide shield give x 531.
    float x = this.bounds.width - this.levelBadge.getWidth() * 1.15F;
    float y = center.y - 0.5F * this.levelBadge.getHeight();
    this.levelBadge.setPosition(x, y);
    // Centres the glow on the shield: a 66-wide glow over a shield at x 531 sits at 528.
    x = x + 0.5F * this.levelBadge.getWidth() - 0.5F * this.glow.getWidth();
    y = y + 0.5F * this.levelBadge.getHeight() - 0.5F * this.glow.getHeight();
    this.glow.setPosition(x, y);
  }


  private float getTextWidths() {
    // The value width counts as 0 when there is no value label.
    float w = this.nameLabel.getGlyphLayout().width + (this.valueLabel != null ? this.valueLabel.getGlyphLayout().width : 0F);
    return w;
  }

  private void createSmallLabel() {
    if (this.smallText != null) {
      GameAssetManager manager = GameAssetManager.resolveCurrent();
      NamedTexture bitmapFont = manager.getCompositeRegion("britanic_colored.fnt", "britanic_colored.png");
      LabelStyle text = new LabelStyle(bitmapFont, Color.WHITE);
      this.valueLabel = new WrappedLabel(this.smallText, text, true);
    }
  }

  private void createNameLabel() {
    if (this.boldText != null) {
      GameAssetManager manager = GameAssetManager.resolveCurrent();
      NamedTexture bitmapFont = manager.getRegion("Britannic_Bold.ttf", 28);
      LabelStyle text = new LabelStyle(bitmapFont, Color.WHITE);
      this.nameLabel = new WrappedLabel(this.boldText, text);
    }
  }

  private void createTitleLabel() {
    if (this.title != null) {
      GameAssetManager manager = GameAssetManager.resolveCurrent();
      NamedTexture bitmapFont = manager.getRegion("Britannic_Bold.ttf", 28);
      LabelStyle text = new LabelStyle(bitmapFont, Color.WHITE);
      this.titleLabel = new WrappedLabel(this.title, text);
    }
  }

  @Override
  public void setupContent() {
    addChild(this.titleLabel);
    addChild(this.nameLabel);
    addChild(this.valueLabel);
    addChild(this.goldChip);
    addChild(this.glow);
    addChild(this.levelBadge);
  }

  @Override
  public float getContentX() {
    return this.bounds.x;
  }

  @Override
  public float getContentY() {
    return this.bounds.y;
  }

  @Override
  public float getWidth() {
    return this.bounds.width;
  }

  @Override
  public float getHeight() {
    return this.bounds.height;
  }

  public void setTitle(String text) {
    this.title = text;
  }

  public void setLevel(int value) {
    this.level = value;
  }

  public void setSmallText(String text) {
    this.smallText = text;
  }

  /**
   * Only stores the text for the name label; nothing starts here.
   */
  public void startLoadedAnimation(String text) {
    this.boldText = text;
  }


}
