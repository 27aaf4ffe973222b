/*
 * Draws one row of the big-pot banner: a value label, a label and a coin icon, centred inside the
 * parent BigPotIndicator's border. The constructor builds both labels before the first setVisible,
 * because setVisible is overridden to touch them. startQueuedActions shrinks everything to 0.4 and
 * hides it. playFadeSequence shows the row and grows the coin to full size while 30 timed steps
 * rerun layoutRow. layoutRow copies the coin's scale to the labels and re-centres them. Afterwards
 * PotRowShowTask calls the onFinished listener.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class PotRow extends AnimatedGroup
{
  private BitmapFont whiteFont;
  private Label valueLabel;
  private BitmapFont coloredFont;
  private Label labelLabel;
  /**
   * Called once the grow-in ends; when it is null, nothing happens at that point.
   */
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
    // Must run before setVisible, which uses the labels made here.
    runDeferredActions();
    setVisible(false);
  }

  public void startQueuedActions() {
    updateEffect(0.4F);
    setVisible(false);
  }

  private void updateEffect(float value) {
    this.labelLabel.setFontScale(value);
    this.valueLabel.setFontScale(value);
    this.coinIcon.setScale(value);
  }

  public void playFadeSequence()
  {
    if (this.valueLabel != null) {
      layoutRow();
    }
    setVisible(true);
    ParallelAction parallelAction = Actions.parallel(createEventHandler(), createFadeOut());
    // Both branches take 0.5 s: the scale lasts 0.5 s, and 30 steps of 1/60 s add up to 0.5 s.
    // onFinished therefore follows the final layout.
    this.coinIcon.addAction(Actions.sequence(parallelAction, Actions.run(new PotRowShowTask(this))));
  }

  private Action createFadeOut() {
    int i = 30;
    float f = 0.016666668F;
    PotRowFadeTask fadeTask = new PotRowFadeTask(this);
    Action repeatAction = Actions.repeat(i, Actions.delay(f, Actions.run(fadeTask)));
    return repeatAction;
  }

  private Action createEventHandler() {
    return Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.swingOut);
  }

  public void setVisible(boolean visible) {
    this.labelLabel.setVisible(visible);
    this.valueLabel.setVisible(visible);
    this.coinIcon.setVisible(visible);
  }

  private float getContentWidth() {
    // Total row width is the value text, 0.9 of the spacing, the label text, half the spacing and
    // the coin.
    float f = this.valueLabel.getGlyphLayout().width + getSpacing() * 0.9F + this.labelLabel.getGlyphLayout().width + getSpacing() / 2.0F + this.coinIcon.getWidth();
    return f;
  }

  final void layoutRow() {
    // Copies the coin's current scale to both labels' font scale, so the text grows with the coin
    // during the animation.
    updateEffect(this.coinIcon.getScaleX());
    float xdiv2 = getRowWidth() / 2.0F;
    float content = getContentWidth() / 2.0F;
    // Example: value 100, label 80, spacing 10 and coin 30 give 224. A border of 400 then gives x1
    // 88, x2 197 and x3 282.
    float x1 = xdiv2 - content;
    float y1 = centerVertically(this.valueLabel);
    float x2 = this.valueLabel.getGlyphLayout().width + x1 + getSpacing() * 0.9F;
    float y2 = centerVertically(this.labelLabel);
    float x3 = this.labelLabel.getGlyphLayout().width + x2 + getSpacing() / 2.0F;
    float y3 = centerVerticallyIcon(this.coinIcon);
    this.valueLabel.setPosition(x1, y1);
    this.labelLabel.setPosition(x2, y2);
    this.coinIcon.setPosition(x3, y3);
  }

  /**
   * Centres a label vertically in the border: a border 60 high and a label 20 high give y 20.
   */
  private float centerVertically(Label label) {
    float h2 = getRowHeight() / 2.0F;
    float h3 = label.getHeight() / 2.0F;
    float h1 = h2 - h3;
    return h1;
  }

  private float centerVerticallyIcon(Actor icon) {
    float h2 = getRowHeight() / 2.0F;
    float h3 = icon.getHeight() / 2.0F;
    float h1 = h2 - h3;
    return h1;
  }

  private float getRowWidth() {
    // The parent must be a BigPotIndicator: any other parent makes the cast throw, and with no
    // parent the call fails.
    return ((BigPotIndicator)getParent()).borderWidth();
  }

  private float getRowHeight() {
    return ((BigPotIndicator)getParent()).borderHeight();
  }

  private float getSpacing() {
    // Average glyph width of the value text: 120 pixels over 6 characters gives 20.
    float avgChar = this.valueLabel.getGlyphLayout().width / this.valueLabel.getText().length();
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
    return getX();
  }

  @Override
  public float getContentY() {
    return getY();
  }

  public void setOnFinished(OnFinishedListener listener) {
    this.onFinished = listener;
  }

  private void runDeferredActions() {
    this.whiteFont = this.atlasManager.getCompositeRegion("britanic_white.fnt", "britanic_white.png");
    this.coloredFont = this.atlasManager.getCompositeRegion("britanic_colored.fnt", "britanic_colored.png");
    LabelStyle coloredStyle = new LabelStyle(this.coloredFont, Color.WHITE);
    LabelStyle whiteStyle = new LabelStyle(this.whiteFont, Color.WHITE);
    this.valueLabel = new WrappedLabel(this.valueText, whiteStyle, true);
    this.labelLabel = new WrappedLabel(this.labelText, coloredStyle, true);
  }
}
