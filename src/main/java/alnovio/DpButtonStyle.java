package alnovio;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class DpButtonStyle extends ImageButton.ImageButtonStyle
{
  /**
   * Stores up, down and checked into the inherited imageUp, imageDown and imageDisabled. checked
   * may be null.
   */
  public DpButtonStyle(Drawable up, Drawable down, Drawable checked)
  {
    this.imageUp = up;
    this.imageDown = down;
    this.imageDisabled = checked;
  }
}
