package alnovio;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Atlas button that shows its normal drawable, and the pressed one while it is held.
 */
public class PressButton extends ImageButton {

   public PressButton(Drawable normal, Drawable pressed) {
      super(normal, pressed);
   }

}
