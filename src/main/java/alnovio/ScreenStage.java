package alnovio;

import com.badlogic.gdx.InputProcessor;

import java.util.Vector;

/**
 * Stage whose updating and input can be switched off, and which can exclude an area from hit detection.
 */
public class ScreenStage extends nd implements InputProcessor
{
	private mf excludedArea;

	private int actorCount = 0;

	private Vector<ChatMessage> actors = new Vector<ChatMessage>();

	private Vector<mv> updateActors = new Vector<mv>();

	private StageId stageType;

	private boolean inputEnabled;

	private boolean updatingEnabled;

	public ScreenStage(tw viewport, StageId stageType)
	{
		super(viewport);

		this.stageType = stageType;
		this.inputEnabled = true;
		this.updatingEnabled = true;
	}

	public ScreenStage(StageId type, fx position)
	{
		this(new tv(sr.fillX, ScreenConfig.width, ScreenConfig.baseHeight, position), type);
	}

	public ScreenStage(StageId type)
	{
		this(new tv(sr.fillY, ScreenConfig.width, ScreenConfig.height), type);
	}

	public Vector<ChatMessage> getActors()
	{
		return actors;
	}

	@Override
	public void b()
	{
		// Both per-frame overrides do nothing while updating is off.
		if (isUpdating())
		{
			// The per-actor call repeats only when the count has changed since the last pass.
			if (this.actorCount != this.updateActors.size())
			{
				for (mv actor : this.updateActors)
				{
					actor.A();
				}

				this.actorCount = this.updateActors.size();
			}

			super.b();
		}
	}

	@Override
	public void a()
	{
		if (isUpdating())
		{
			super.a();
		}
	}

	@Override
	public mv a(float x, float y, boolean touchable)
	{
		// No hit when input is off or the point lies inside the excluded area.
		return inputEnabled && (excludedArea == null || !excludedArea.a(x, y)) ? super.a(x, y, touchable) : null;
	}

	public void setInputEnabled(boolean enabled)
	{
		inputEnabled = enabled;
		// Changing input also drops any exclusion, so excludeActor must be called afterwards.
		excludedArea = null;
	}

	/**
	 * Excludes the bounds of the specified actor from hit detection.
	 */
	public void excludeActor(mv actor)
	{
		// Takes the actor's bounds at this moment; later moves are not tracked.
		excludedArea = new mf(actor.m(), actor.n(), actor.o(), actor.p());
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
		// Also switches input, which clears the excluded area.
		setInputEnabled(enabled);
	}
}
