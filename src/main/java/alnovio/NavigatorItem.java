/*
 * Holds one navigation-menu entry: an image button, a grid position and a DynamicLinkItem whose
 * text and action it shows. setButton and setPosition must come before bindSeat. bindSeat centres
 * a new label over the button at that position and adds the click listener that runs the link's
 * action. refreshButton and disableButton switch the button's state; stand-up entries are allowed
 * only while the seat manager has an active seat.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class NavigatorItem
{
  private DynamicLinkItem seat;
  private ImageButton button;
  private Label nameLabel;
  private IntPoint position;
  private int seatIndex;
  private int slotIndex;

  public IntPoint getPosition()
  {
    return this.position;
  }

  public int getSeatIndex() {
    return this.seatIndex;
  }

  public void setPosition(IntPoint point) {
    this.position = point;
  }

  /**
   * Builds an x,y key, so position (120, 40) gives 120,40; the position must be set first.
   */
  public String getPositionKey() {
    String xString = String.valueOf(this.position.x);
    String yString = String.valueOf(this.position.y);
    return xString + "," + yString;
  }

  public void setButton(ImageButton button) {
    this.button = button;
  }

  public ImageButton getButton() {
    return this.button;
  }

  public Label getNameLabel() {
    return this.nameLabel;
  }

  private void layoutLabel(DynamicLinkItem dynamicLink) {
    this.nameLabel = createNameLabel(dynamicLink);
    this.nameLabel.setTouchable(Touchable.disabled);
    // Centres the label on the button: a 200-wide button and an 80-wide label put the label 60
    // past the button's x.
    float labelX = this.getPosition().x + (getButtonWidth() / 2.0f - nameLabel.getWidth() / 2.0f);
    float labelY = this.getPosition().y + (getButtonHeight() / 2.0f - nameLabel.getHeight() / 2.0f);
    this.nameLabel.setPosition(labelX, labelY);
    // Keeps the label's colour but sets alpha to 0, so the label starts fully transparent.
    this.nameLabel.setColor(this.nameLabel.getColor().r, this.nameLabel.getColor().g, this.nameLabel.getColor().b, 0.0F);
  }

  private Label createNameLabel(DynamicLinkItem dynamicLink) {
    Color textColor = new Color(0.215F, 0.215F, 0.219F, 1.0F);
    GameAssetManager assetManager = GameAssetManager.resolveCurrent();
    NamedTexture bitmapFont = assetManager.getRegion("Roboto-Regular.ttf", 19);
    LabelStyle textStyle = new LabelStyle(bitmapFont, textColor);
    return new WrappedLabel(dynamicLink.navigationMenu.dynamicText, textStyle);
  }

  public void setSlotIndex(int index) {
    this.slotIndex = index;
  }

  /**
   * Each call makes a new label and adds one more click listener; earlier listeners stay on the
   * button.
   */
  public void bindSeat(DynamicLinkItem dynamicLink) {
    this.seat = dynamicLink;
    layoutLabel(dynamicLink);
    setClickAction(dynamicLink);
  }

  private void setClickAction(DynamicLinkItem dynamicLink) {
    NavigatorLeaveAction leaveAction = new NavigatorLeaveAction(this, dynamicLink);
    this.button.addListener(leaveAction);
  }

  public void disableButton() {
    this.button.setTouchable(Touchable.disabled);
  }

  public void refreshButton() {
    if (isActionAllowed()) {
      this.button.setTouchable(Touchable.enabled);
      this.button.setDisabled(false);
    } else {
      // Only the disabled flag changes here; touchability stays as it was, and disableButton
      // handles that separately.
      this.button.setDisabled(true);
    }
  }

  private boolean isActionAllowed() {
    // True when no seat is bound, for any action other than StandUpPlayer, or when the seat
    // manager reports an active seat.
    return (this.seat == null) || (this.seat.action.getActionType() != PokerButtonType.StandUpPlayer) || (StageManager.INSTANCE.getSeatManager().hasActiveSeat());
  }

  public void setSeatIndex(int index) {
    this.seatIndex = index;
  }

  public float getButtonWidth() {
    return this.button.getWidth();
  }

  public float getButtonHeight() {
    return this.button.getHeight();
  }
}
