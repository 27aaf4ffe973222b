/*
 * Tween accessor for scene2d actors with three tween types: 1 for position, 2 for scale and 3 for
 * RGBA colour. getValues copies the current values into the array and returns their count.
 * setValues writes tweened values back in the same order.
 */
package alnovio;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpriteTweenAccessor implements TweenAccessor<Actor>
{
	public SpriteTweenAccessor()
	{
	}

	/** Writes the values of the given tween type and returns how many were written */
	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues)
	{
		switch (tweenType)
		{
			case 1:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;
			case 2:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				return 2;
			case 3:
				returnValues[0] = target.getColor().r;
				returnValues[1] = target.getColor().g;
				returnValues[2] = target.getColor().b;
				returnValues[3] = target.getColor().a;
				return 4;
			default:
				// Unknown types return -1, and setValues ignores them.
				return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues)
	{
		switch (tweenType)
		{
			case 1:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
			case 2:
				target.setScale(newValues[0], newValues[1]);
				break;
			case 3:
				target.setColor(newValues[0], newValues[1], newValues[2], newValues[3]);
				break;
		}
	}
}
