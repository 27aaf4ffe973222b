package alnovio;

/**
 * Badge showing a title, a name, a value with a gold chip, and a level shield with a glow.
 */
public class StatusBadge extends AnimatedGroup {

  private String title;

  private int level;

  private String smallText;

  private String boldText;

  private ok titleLabel;

  private ok nameLabel;

  private ok valueLabel;

  private AnimatedImage goldChip;

  private AnimatedImage levelBadge;

  private AnimatedImage glow;

  private mf bounds;

  /**
   * Setters must run before setup, since the labels are built from the stored texts.
   */
  public StatusBadge(mf frame) {
    this.bounds = frame;
    a(this.bounds.c, this.bounds.d);
    // Queued to run later.
    queueAction(new CenterAction(this));
  }

  /**
   * Order matters: the glow is sized from levelBadge, and layoutLabels reads everything built
   * before it.
   */
  @Override
  public boolean isSetupNeeded() {
    createTitleLabel();
    createNameLabel();
    createSmallLabel();
    runDeferredActions();
    createLevelBadge();
    startQueuedActions();
    layoutLabels();
    return true;
  }

  /**
   * The glow is 1.1 times the badge in each direction so its edge shows around it.
   */
  private void startQueuedActions() {
    GameAssetManager manager = GameAssetManager.resolveCurrent();
    DpSkin atlas = manager.getAtlas("Congratulation/congrats.atlas");
    this.glow = new AnimatedImage(atlas, "status_icon_shield_glow11");
    this.glow.d(this.levelBadge.o() * 1.1F);
    this.glow.e(this.levelBadge.p() * 1.1F);
  }

  private void createLevelBadge() {
    GameAssetManager manager = GameAssetManager.resolveCurrent();
    DpSkin atlas = manager.getAtlas("Statuses/statuses.atlas", StorageLocation.LOCAL);
    // The level defaults to 0 if setLevel was never called.
    String imageKey = StatusesAssets.normalize(String.valueOf(this.level));
    this.levelBadge = new AnimatedImage(atlas, imageKey);
    // Shrinks the badge to 30 percent of its atlas size.
    this.levelBadge.d(this.levelBadge.o() * 0.3F);
    this.levelBadge.e(this.levelBadge.p() * 0.3F);
  }

  private void runDeferredActions() {
    GameAssetManager manager = GameAssetManager.resolveCurrent();
    DpSkin atlas = manager.getAtlas("Congratulation/congrats.atlas");
    this.goldChip = new AnimatedImage(atlas, "gold_chip");
  }

  private void layoutLabels() {
    mg center = new mg();
    center.d = (0.5F * o());
    center.e = (0.5F * p());
    if (this.titleLabel != null) {
      // The title is centred horizontally, with its bottom on the vertical centre line.
      float x = center.d - 0.5F * this.titleLabel.J().a;
      float y = center.e;
      this.titleLabel.a(x, y);
    }
    if (this.nameLabel != null) {
      // The name and value are centred together as one line, placed below the title.
      float x = center.d - 0.5F * getTextWidths();
      float y = center.e - this.nameLabel.p();
      this.nameLabel.a(x, y);
      if (this.valueLabel != null) {
        // For example, a value width of 120 with H().b of 10 gives a gap of 6.
        float space = 0.5F * (this.valueLabel.J().a / this.valueLabel.H().b);
        float newX = this.nameLabel.m() + this.nameLabel.J().a + space;
        // Lines up the vertical centre of the value with that of the name.
        float newY = this.nameLabel.n() + 0.5F * this.nameLabel.J().b - 0.5F * this.valueLabel.J().b;
        this.valueLabel.a(newX, newY);
        newX = newX + this.valueLabel.J().a + space;
        // The gold chip goes one gap after the value text.
        this.goldChip.a(newX, newY);
      }
    }
    // Leaves 15 percent of the badge size as a right margin. For example, a width of 600 and a
    // badge of 80 give x 508.
    float x = this.bounds.e - this.levelBadge.o() * 1.15F;
    float y = center.e - 0.5F * this.levelBadge.p();
    this.levelBadge.a(x, y);
    // Centres the glow on the badge.
    x = x + 0.5F * this.levelBadge.o() - 0.5F * this.glow.o();
    y = y + 0.5F * this.levelBadge.p() - 0.5F * this.glow.p();
    this.glow.a(x, y);
  }


  private float getTextWidths() {
    float w = this.nameLabel.J().a + this.valueLabel.J().a;
    return w;
  }

  /**
   * Each label exists only when its text was set; otherwise the field stays null.
   */
  private void createSmallLabel() {
    if (this.smallText != null) {
      GameAssetManager manager = GameAssetManager.resolveCurrent();
      NamedTexture bitmapFont = manager.getCompositeRegion("britanic_colored.fnt", "britanic_colored.png");
      ol text = new ol(bitmapFont, fy.b);
      this.valueLabel = new WrappedLabel(this.smallText, text, true);
    }
  }

  private void createNameLabel() {
    if (this.boldText != null) {
      GameAssetManager manager = GameAssetManager.resolveCurrent();
      NamedTexture bitmapFont = manager.getRegion("Britannic_Bold.ttf", 28);
      ol text = new ol(bitmapFont, fy.b);
      this.nameLabel = new WrappedLabel(this.boldText, text);
    }
  }

  private void createTitleLabel() {
    if (this.title != null) {
      GameAssetManager manager = GameAssetManager.resolveCurrent();
      NamedTexture bitmapFont = manager.getRegion("Britannic_Bold.ttf", 28);
      ol text = new ol(bitmapFont, fy.b);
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
    return this.bounds.c;
  }

  @Override
  public float getContentY() {
    return this.bounds.d;
  }

  @Override
  public float o() {
    return this.bounds.e;
  }

  @Override
  public float p() {
    return this.bounds.f;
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
   * Only stores the bold name text; nothing starts until setup.
   */
  public void startLoadedAnimation(String text) {
    this.boldText = text;
  }


}
