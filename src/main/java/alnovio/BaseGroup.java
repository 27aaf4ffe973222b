package alnovio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Plain group whose subclasses report their own size and add their parts with addChild.
 */
public abstract class BaseGroup extends Group {

   @Override
   public abstract float getWidth();

   @Override
   public abstract float getHeight();

   public void addChild(Actor child) {
      addActor(child);
   }

}
