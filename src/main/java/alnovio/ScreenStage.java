/*
 * Scene2D stage with switches for updating and input, plus an optional rectangle where hits find
 * no actor. With updating off, act and draw do nothing, and setUpdatingEnabled sets input to
 * match. Any change to input clears the rectangle. The stage also keeps a list of chat messages,
 * handed out by reference.
 */
package alnovio;

import com.badlogic.gdx.InputProcessor;

import java.util.Vector;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stage whose updating and input can be switched off, and which can exclude an area from hit detection.
 */
public class ScreenStage extends Stage implements InputProcessor
{
	/**
	 * Kept in the actor's parent coordinates, so it matches the actor's area only when that parent
	 * is the stage root.
	 */
	private Rectangle excludedArea;

	private int actorCount = 0;

	private Vector<ChatMessage> actors = new Vector<ChatMessage>();

	private Vector<Actor> updateActors = new Vector<Actor>();

	private StageId stageType;

	private boolean inputEnabled;

	private boolean updatingEnabled;

	public ScreenStage(Viewport viewport, StageId stageType)
	{
		super(viewport);

		this.stageType = stageType;
		this.inputEnabled = true;
		this.updatingEnabled = true;
	}

	public ScreenStage(StageId type, Camera position)
	{
		this(new ScalingViewport(Scaling.fillX, ScreenConfig.width, ScreenConfig.baseHeight, position), type);
	}

	public ScreenStage(StageId type)
	{
		// The default scaling is fillY over the ScreenConfig width and height; the camera form
		// uses fillX with the base height.
		this(new ScalingViewport(Scaling.fillY, ScreenConfig.width, ScreenConfig.height), type);
	}

	public Vector<ChatMessage> getChatMessages()
	{
		return actors;
	}

	@Override
	public void act()
	{
		if (isUpdating())
		{
			if (this.actorCount != this.updateActors.size())
			{
				for (Actor actor : this.updateActors)
				{
					actor.toFront();
				}

				this.actorCount = this.updateActors.size();
			}

			super.act();
		}
	}

	@Override
	public void draw()
	{
		if (isUpdating())
		{
			super.draw();
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		// A touch inside the excluded area, or any touch while input is off, finds no actor.
		return inputEnabled && (excludedArea == null || !excludedArea.contains(x, y)) ? super.hit(x, y, touchable) : null;
	}

	public void setInputEnabled(boolean enabled)
	{
		inputEnabled = enabled;
		excludedArea = null;
	}

	/**
	 * Excludes the bounds of the specified actor from hit detection.
	 */
	public void excludeActor(Actor actor)
	{
		// The bounds are copied at call time, so moving the actor later leaves the rectangle where
		// it was.
		excludedArea = new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
	}

	public StageId getStageType()
	{
		return stageType;
	}

	public boolean isUpdating()
	{
		return updatingEnabled;
	}

	public void setUpdatingEnabled(boolean enabled)
	{
		updatingEnabled = enabled;
		setInputEnabled(enabled);
	}
}
