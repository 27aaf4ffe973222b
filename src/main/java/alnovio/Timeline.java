package alnovio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A timeline of child animations, played in sequence or in parallel.
 */
public final class Timeline extends SnapScroller
{
	// Properties
	private Timeline parent;
	/**
	 * Children kept in insertion order. That order fixes each child's place in a sequence and the
	 * order they are advanced.
	 */
	private final List<SnapScroller<?>> children = new ArrayList<SnapScroller<?>>(10);
	/**
	 * Set by checkEdge(). reset() clears it so a pooled timeline is laid out again.
	 */
	private boolean built;
    private TimelineMode mode;

	// Tools.
    private Timeline previous;

	// Static members ---------------------------------------------------------

	// Events
	private static final PoolCallback<Timeline> factory = new TimelineFactory();

	/**
	 * A pool of timelines.
	 */
	static final ObjectPool<Timeline> pool = new TimelinePool(10, factory);

	// Methods ----------------------------------------------------------------
	@Override
	public Object build()
	{
		return checkEdge();
	}

	@Override
	public Object start()
	{
		return startTimeline();
	}

	/**
	 * Creates a new <code>Timeline</code>.
	 */
	Timeline()
	{
		super();
		// Calling reset() here puts new and pooled instances in the same starting state.
		reset();
	}
	
	 /*
     * Resets this timeline, i.e. prepares it to be pooled.
     */
	@Override
	protected void reset() {
	    super.reset();

	    children.clear();
        previous = null;
        parent = null;
        built = false;
	}

	public List<SnapScroller<?>> checkStart()
	{
		// Once built, the list is returned read-only.
		return built ? Collections.unmodifiableList(children) : children;
	}

    public Timeline checkEdge() {
		
		// Layout runs once. Children added after building are not placed until a reset.
		if (!built)
		{
			offsetMax = 0;
			SnapScroller<?> obj;
			// For each object added to the timeline, find the timeline distribution.
			// The first added object will be the first in the animation sequence, and so on.
			for(int i = 0; i < children.size(); i++)
			{
				obj = children.get(i);
				
				// Check for infinite repetitions in child animation.
				if (obj.getMaxIndex() < 0)
				{
					// A child that repeats forever has no finite length to place on the timeline.
					throw new RuntimeException("You can't push an object with infinite repetitions in a timeline");
				}
				// Build children animations.
				obj.build();
				
				// mode must be set before building when there are children; a null mode throws
				// NullPointerException.
				switch(mode) {
					case SEQUENCE:
						// SEQUENCE example: children of length 2, 3 and 1 start at 0, 2 and 5, and
						// offsetMax ends at 6. In PARALLEL mode offsetMax would be 3.
						float startCounter = offsetMax;
						offsetMax += obj.getTotalLength();
						// Shift the child by the length of the children before it.
						obj.offsetMin = startCounter + obj.offsetMin;
						break;
	
					case PARALLEL:
						// Children operate in parallel.
						offsetMax = Math.max(offsetMax, obj.getTotalLength());
						break;
				}
			}
			
			built = true;
		}

		return this;
	}

    public Timeline startTimeline() {

        super.start();
        for(int i = 0; i < children.size(); i++) {
            children.get(i).start();
        }

        return this;
	}

    @Override
    public void free()
	{
		// Children are removed and freed back to front before this timeline goes back to the pool.
		for (int i = children.size() - 1; i >= 0; i--)
		{
			final SnapScroller<?> child = children.remove(i);
			child.free();
		}
		
		pool.recycle(this);
	}
	

	/*
	 * Tweens ------------------------------------------------------------------
	 */
	/**
	 * Advances the children, in forward or backward order depending on the direction.
	 * 
	 * @param fromIteration
	 * @param iteration
	 * @param isIterationChange
	 * @param time
	 */
	@Override
	protected void onSeek(int fromIteration, int iteration, boolean isIterationChange, float time) {
		SnapScroller<?> child;
		boolean isInverted = isReversed(iteration);
        
		if (!isIterationChange && fromIteration > iteration) {
			assert time >= 0.0f;
			// One unit of shift. A reversed iteration turns time 0.5 into -1.5, any other turns it
			// into 1.5.
			time = isInverted ? -time -1 : time +1;
			for (int i = 0, n = children.size(); i < n; i++) {
				child = children.get(i);
				child.advance(time);
			}
		} else
			if (!isIterationChange && fromIteration < iteration) {
			assert time <= 0.0f;
			time = isInverted ? -time -1 : time +1;
			for (int i = children.size() - 1; i >= 0; i--) {
				child = children.get(i);
				child.advance(time);
			}
		} else {
			assert isIterationChange;
				if (fromIteration > iteration) {
					if (isReversed(fromIteration)) {
						onSnapBackward();
						for (int i = 0, n = children.size(); i < n; i++) {
							child = children.get(i);
							child.advance(time);
						}
					} else {
						onSnapForward();
						for (int i = 0, n = children.size(); i < n; i++) {
							child = children.get(i);
							child.advance(time);
						}

					}
				} else if (fromIteration < iteration) {
					if (isReversed(fromIteration)) {
						onSnapForward();
						for (int i = children.size() - 1; i >= 0; i--)
						{
							child = children.get(i);
							// Update child's animation.
							child.advance(time);
						}
					} else {
						onSnapBackward();
						for (int i = children.size() - 1; i >= 0; i--)
						{
							child = children.get(i);
							// Update child's animation.
							child.advance(time);
						}
					}
				} else {
					// same iteration: pass the time on, inverted for a reversed iteration
					float joinedTime = isReversed(fromIteration) ? -time : time;
					// Non-negative time visits children first to last, negative time last to
					// first.
					if (time >= 0.0f) {
						for (int i = 0, n = children.size(); i < n; i++) {
							child = children.get(i);
							child.advance(joinedTime);
						}
					} else {
						for (int i = children.size()-1; i >= 0; i--) {
							child = children.get(i);
							child.advance(joinedTime);
						}
					}
				}
			}
	}

    @Override
    protected void onSnapForward() {
        for(int i = children.size() - 1; i >= 0; i--) {
            // Update child's animation.
			children.get(i).onSnapBack();
		}
	}

    @Override
    protected void onSnapBackward() {
        for(int i = 0, n = children.size(); i < n; i++) {
            // Every child is set to this timeline's total length.
            children.get(i).setOffset(offsetMax);
		}
	}
}
