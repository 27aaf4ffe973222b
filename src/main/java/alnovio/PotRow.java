package alnovio;

/**
 * Value text, label and coin laid out in one row centred in the parent's border.
 */
public class PotRow extends AnimatedGroup
{
  private ha whiteFont;
  private ok valueLabel;
  private ha coloredFont;
  private ok labelLabel;
  OnFinishedListener onFinished;
  private GameAssetManager atlasManager = GameAssetManager.resolveCurrent();
  private String labelText;
  private String valueText;
  private AnimatedImage coinIcon;

  public PotRow(String value, String label)
  {
    DpSkin skin = this.atlasManager.getAtlas("topbar/top_bar.atlas");
    this.labelText = label;
    this.valueText = value;
    this.coinIcon = new AnimatedImage(skin, "mainplayer_coin");
    // The labels must exist before setVisible, which reads them.
    runDeferredActions();
    setVisible(false);
  }

  public void startQueuedActions() {
    updateEffect(0.4F);
    setVisible(false);
  }

  private void updateEffect(float value) {
    this.labelLabel.i(value);
    this.valueLabel.i(value);
    this.coinIcon.f(value);
  }

  /**
   * The scale action and 30 relayout ticks run in parallel; onFinished fires after both.
   */
  public void playFadeSequence()
  {
    if (this.valueLabel != null) {
      layoutRow();
    }
    setVisible(true);
    nm parallelAction = ng.b(createEventHandler(), createFadeOut());
    this.coinIcon.a(ng.a(parallelAction, ng.a(new PotRowShowTask(this))));
  }

  private mu createFadeOut() {
    // 30 ticks of 1/60 second, about 0.5 second, matching the parallel 0.5 action.
    int i = 30;
    float f = 0.016666668F;
    PotRowFadeTask fadeTask = new PotRowFadeTask(this);
    mu repeatAction = ng.a(i, ng.a(f, ng.a(fadeTask)));
    return repeatAction;
  }

  private mu createEventHandler() {
    return ng.c(1.0F, 1.0F, 0.5F, la.F);
  }

  public void setVisible(boolean visible) {
    this.labelLabel.a(visible);
    this.valueLabel.a(visible);
    this.coinIcon.a(visible);
  }

  private float getContentWidth() {
    float f = this.valueLabel.J().a + getSpacing() + this.labelLabel.J().a + getSpacing() + this.coinIcon.o();
    return f;
  }

  /**
   * Requires a BigPotIndicator parent; otherwise the casts below throw.
   */
  final void layoutRow() {
    // The labels take the coin's current w() value on each tick.
    updateEffect(this.coinIcon.w());
    float xdiv2 = getWidth() / 2.0F;
    float content = getContentWidth() / 2.0F;
    // Example: value 100, label 80, spacing 10 and coin 30 give 230. A border of 400 then gives x1
    // 85, x2 194 and x3 279.
    float x1 = xdiv2 - content;
    float y1 = centerVertically(this.valueLabel);
    float x2 = this.valueLabel.J().a + x1 + getSpacing() * 0.9F;
    float y2 = centerVertically(this.labelLabel);
    float x3 = this.labelLabel.J().a + x2 + getSpacing() / 2.0F;
    float y3 = centerVerticallyIcon(this.coinIcon);
    this.valueLabel.a(x1, y1);
    this.labelLabel.a(x2, y2);
    this.coinIcon.a(x3, y3);
  }

  private float centerVertically(ok label) {
    float h2 = getHeight() / 2.0F;
    float h3 = label.p() / 2.0F;
    float h1 = h2 - h3;
    return h1;
  }

  private float centerVerticallyIcon(mv icon) {
    float h2 = getHeight() / 2.0F;
    float h3 = icon.p() / 2.0F;
    float h1 = h2 - h3;
    return h1;
  }

  private float getWidth() {
    return ((BigPotIndicator)i()).borderWidth();
  }

  private float getHeight() {
    return ((BigPotIndicator)i()).borderHeight();
  }

  private float getSpacing() {
    // Average character width of the value text. An empty text divides by 0 and gives NaN.
    float avgChar = this.valueLabel.J().a / this.valueLabel.H().length();
    return avgChar;
  }

  @Override
  public boolean isSetupNeeded() {
    return true;
  }

  @Override
  public void setupContent() {
    addChild(this.valueLabel);
    addChild(this.labelLabel);
    addChild(this.coinIcon);
  }

  @Override
  public float getContentX() {
    return m();
  }

  @Override
  public float getContentY() {
    return n();
  }

  public void setOnFinished(OnFinishedListener listener) {
    this.onFinished = listener;
  }

  private void runDeferredActions() {
    this.whiteFont = this.atlasManager.getCompositeRegion("britanic_white.fnt", "britanic_white.png");
    this.coloredFont = this.atlasManager.getCompositeRegion("britanic_colored.fnt", "britanic_colored.png");
    ol coloredStyle = new ol(this.coloredFont, fy.b);
    ol whiteStyle = new ol(this.whiteFont, fy.b);
    this.valueLabel = new WrappedLabel(this.valueText, whiteStyle, true);
    this.labelLabel = new WrappedLabel(this.labelText, coloredStyle, true);
  }
}
