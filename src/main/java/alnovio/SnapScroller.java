/*
 * Subclasses call start and then advance with each delta. advance keeps the unapplied part of the
 * delta in pendingDelta and hands it to checkStart, checkEdge and settle, each of which consumes
 * the distance to the boundary it crosses. Even indices are moving spans and odd indices are
 * resting spans, while -1 and maxIndex*2+1 mark positions before the first span and after the
 * last. Crossings reach subclasses through onStarted, onSnapForward, onSnapBackward and
 * onIndexChanged, and reach the listener as masked event bits.
 */
package alnovio;

// Advances an offset through a start span (offsetMin), then through alternating
// moving spans (offsetMax) and resting spans (stepLength), notifying a listener
// of the transitions selected by the event mask.
public abstract class SnapScroller<T> {
    protected float offsetMin,
            offsetMax;

    private Object tag;
    private ScrollerCallback listener;
    private int eventMask;

    /**
     * maxIndex 0 means a single moving span with no resting span. eventMask 8 lets only event bit
     * 8 through to fireEvent's listener, and started false makes advance a no-op until start is
     * called.
     */
    protected void reset() {
        index = -2;
        maxIndex = 0;
        oddDirection = false;
        moving = false;

        pendingDelta = 0;
        offset = 0;
        stepLength = 0;
        offsetMax = 0;
        offsetMin = 0;
        paused = false;
        stopped = false;
        atEdge = false;
        passedStart = false;
        started = false;

        listener = null;
        eventMask = 8;
        tag = null;

        restartable = true;
        enabled = true;
    }

    protected abstract void onSnapForward();
    protected abstract void onSnapBackward();

    @SuppressWarnings("unchecked")
    public T self() {
        return (T) this;
    }

    // Marks the scroller as started, with the offset reset
    public T start() {
        // Neither passedStart nor index is cleared here, so a restart without reset keeps the
        // current index with the offset set back to 0.
        self();
        offset = 0;
        started = true;
        return (T) this;
    }

    public void onDone() {
    }

    /**
     * Registers this scroller with the manager and returns it for chaining.
     */
    public T bind(ScrollerManager incomingMessages) {
        incomingMessages.add(this);
        return (T) this;
    }

    public T setListener(final ScrollerCallback listener) {
        this.listener = listener;
        return (T) this;
    }

    // Return the maximum index.
    public int getMaxIndex() {
        return maxIndex;
    }

    // Return the total length, or -1 when the maximum index is negative
    public float getTotalLength() {
        // The total is the start span, plus maxIndex+1 moving spans, plus maxIndex resting spans.
        // With offsetMin 10, offsetMax 20, stepLength 5 and maxIndex 2, the result is 10 + 20 +
        // 25*2 = 80.
        return (maxIndex < 0) ? -1.f : offsetMin + offsetMax + (stepLength + offsetMax) * maxIndex;
    }

    // Current offset.
    public float getOffset() {
        return offset;
    }

    // True when before the first or beyond the last step, or when stopped.
    public boolean isSettled() {
        return atEdge || stopped;
    }

    protected void onStarted() {
    }

    // Called when the index or the offset changes while stepping.
    // Delta is the part of the advance applied by this change.
    protected void onIndexChanged(final int index, final int oldIndex, final boolean moving, final float delta) {
    }

    private int index;
    private int maxIndex;
    private float offset;
    private float stepLength;

    private boolean oddDirection;

    boolean enabled;

    boolean restartable;

    private boolean passedStart;    // scrolled past the start offset
    private boolean atEdge;         // before the first or beyond the last step
    private boolean paused;         // no scrolling allowed
    private boolean stopped;        // the offset stays positioned

    private boolean started;        // If false, advance() is ignored
    private boolean moving;

    /**
     * Places the offset offsetMin before the first moving span. Once passedStart is set, a later
     * advance re-enters span 0 through checkEdge only when offset plus delta reaches 0, so the
     * whole offsetMin must be covered again.
     */
    protected void snapToStart() {
        offset = -offsetMin;
        index = -1;
        moving = false;
        if (isOddSide(0)) {
            onSnapBackward();
        } else {
            onSnapForward();
        }
    }

    /**
     * newOffset is measured from the start of the start span, so passing getTotalLength() gives
     * offset 0 past the last span. A later negative delta re-enters through the second branch of
     * checkEdge.
     */
    protected void snapToOffset(float newOffset) {
        offset = newOffset - getTotalLength();
        index = maxIndex * 2 + 1;
        moving = false;
        if (isOddSide(maxIndex * 2)) {
            onSnapForward();
        } else {
            onSnapBackward();
        }
    }

    // Notifies the listener when the event bit is in the mask
    protected void fireEvent(final int what) {
        // This is a bit test, so with the default mask 8 only what == 8 reaches the listener. A
        // null listener is skipped.
        if (null != listener && (eventMask & what) > 0) {
            listener.onEvent(what, this);
        }
    }

    /**
     * Returns true only with oddDirection set and an index that is 2 above a multiple of 4 (2, 6,
     * 10, or -2). In that case, onSnapForward and onSnapBackward swap places at the call sites.
     */
    protected boolean isOddSide(int newIndex) {
        return oddDirection && Math.abs(newIndex % 4) == 2;
    }

    /**
     * Indices 0 through maxIndex*2 lie inside the spans. A negative maxIndex makes every index
     * count as in range, so settle never stops at an edge and atEdge stays false.
     */
    protected boolean isInRange(int newIndex) {
        return newIndex >= 0 && newIndex <= maxIndex * 2 || maxIndex < 0;
    }

    /**
     * Holds the part of the current delta not yet applied. Each step subtracts what it consumes,
     * and advance adds the rest to offset and then clears it.
     */
    private float pendingDelta;

    // Advance the offset by a delta.
    public void advance(final float delta) {
        // Example with offsetMin 10, offsetMax 20, stepLength 5, maxIndex 2, starting from offset
        // 0. advance(35) spends 10 in checkStart, then 20 finishing moving span 0 (event 4, index
        // 1), then 5 crossing resting span 1 (event 2, index 2). That leaves offset 0 in moving
        // span 2.
        if (!started) {
            return;
        }
        if (paused || stopped) {
            return;
        }

        pendingDelta = delta;

        // Before the start span is passed, checkStart alone runs. Afterwards, checkEdge re-enters
        // from an edge, settle walks the spans, and updateSettled records whether the walk ended
        // outside them.
        if (!passedStart) {
            checkStart();
        }
        if (passedStart) {
            checkEdge();
            settle();
            updateSettled();
        }
        // Whatever was not consumed lands here, including the whole delta before the start span is
        // passed and any overshoot beyond either edge.
        offset += pendingDelta;
        pendingDelta = 0;
    }

    private void checkStart() {
        if (offset + pendingDelta >= offsetMin) {
            onStarted();

            passedStart = true;
            moving = true;
            index = 0;

            // Only the distance up to offsetMin is consumed. For example, offset 4, offsetMin 10
            // and delta 15 leave 9 for settle, which begins at offset 0 of span 0.
            pendingDelta -= (offsetMin - offset);
            offset = 0;
            fireEvent(1);
            fireEvent(2);
        }
    }

    private void checkEdge() {
        // Re-enters span 0 from index -1 once offset plus delta reaches 0, firing the same bits 1
        // and 2 as checkStart.
        if (!moving && maxIndex >= 0 && index < 0 && offset + pendingDelta >= 0) {
            assert index == -1;
            moving = true;
            index = 0;
            final float change = (0 - offset);
            pendingDelta -= change;
            offset = 0;
            fireEvent(1);
            fireEvent(2);
            onIndexChanged(index, index - 1, moving, change);
        } else if (!moving && maxIndex >= 0 && index > maxIndex * 2 && offset + pendingDelta < 0) {
            assert index == maxIndex * 2 + 1;
            moving = true;
            index = maxIndex * 2;
            final float leftover = (0 - offset);
            pendingDelta -= leftover;
            offset = offsetMax;
            fireEvent(16);
            fireEvent(32);
            onIndexChanged(index, index + 1, moving, leftover);
        }

    }

    /**
     * atEdge is set only with a non-negative maxIndex, when the index lies below 0 or above
     * maxIndex*2. isSettled reports this value.
     */
    private void updateSettled() {
        atEdge = maxIndex >= 0 && (index > maxIndex * 2 || index < 0);
    }

    /**
     * Each loop pass handles one boundary crossing, so a single large delta can cross several
     * spans. The loop ends when the remaining delta fits in the current span or the index leaves
     * the range.
     */
    private void settle() {
        while (isInRange(index)) {
            // Steps backward out of a resting span into the previous moving span, entering it at
            // its far end (offsetMax).
            if (!moving && offset + pendingDelta <= 0) {
                moving = true;
                --index;
                final float change = 0 - offset;
                pendingDelta -= change;
                offset = offsetMax;
                if (isOddSide(index)) {
                    onSnapForward();
                } else {
                    onSnapBackward();
                }
                fireEvent(32);
                onIndexChanged(index, index + 1, moving, change);
            } else if (!moving && offset + pendingDelta >= stepLength) {
                moving = true;
                ++index;
                final float change = stepLength - offset;
                pendingDelta -= change;
                offset = 0;
                if (isOddSide(index)) {
                    onSnapBackward();
                } else {
                    onSnapForward();
                }
                fireEvent(2);
                onIndexChanged(index, index - 1, moving, change);
            } else if (moving && offset + pendingDelta < 0) {
                moving = false;
                --index;
                final float change = 0 - offset;
                pendingDelta -= change;
                offset = 0;
                onIndexChanged(index, index + 1, moving, change);
                fireEvent(64);
                if (index < 0 && maxIndex >= 0) {
                    fireEvent(128);
                } else {
                    offset = stepLength;
                }
            } else if (moving && offset + pendingDelta > offsetMax) {
                moving = false;
                ++index;
                final float change = (offsetMax - offset);
                pendingDelta -= change;
                offset = offsetMax;
                onIndexChanged(index, index - 1, moving, change);
                fireEvent(4);
                if (index > maxIndex * 2 && maxIndex >= 0) {
                    fireEvent(8);
                }
                offset = 0;
            } else if (moving) {
                final float leftover = pendingDelta;
                pendingDelta -= leftover;
                offset += leftover;
                onIndexChanged(index, index, moving, leftover);
                break;
            } else {
                final float leftover = pendingDelta;
                pendingDelta -= leftover;
                offset += leftover;
                break;
            }
        }
    }
}
