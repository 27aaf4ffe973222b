/*
 * Decides whether AnimatedGroup paints an animation before or after its children.
 */
package alnovio;

public enum DrawLayer {
   IN_FRONT,
   BEHIND;
}
