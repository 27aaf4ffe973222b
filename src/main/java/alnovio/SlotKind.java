/*
 * Abstract drag-state base exposing three shared instances, built from the SineEaseIn, SineOut and
 * SineInOut subclasses.
 */
package alnovio;

public abstract class SlotKind
extends BaseDragState {
    public static final SlotKind DEFAULT = new SineEaseIn();
    public static final SlotKind ALTERNATE = new SineOut();
    public static final SlotKind CENTERED = new SineInOut();
}
