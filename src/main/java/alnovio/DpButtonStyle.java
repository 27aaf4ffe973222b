package alnovio;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class DpButtonStyle extends ImageButton.ImageButtonStyle
{
  /**
   * Stores up, down and checked into the inherited k, l and p. checked may be null.
   */
  public DpButtonStyle(Drawable up, Drawable down, Drawable checked)
  {
    this.k = up;
    this.l = down;
    this.p = checked;
  }
}
