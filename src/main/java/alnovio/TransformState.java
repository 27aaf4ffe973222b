/*
 * Snapshot of a UiComponent's size limits, rotations, rotation and scale centers, scale and flip
 * flags. copyFrom records these values and matches compares each one exactly. UiComponent.draw
 * uses the pair to re-run onLayout only when one of these values has changed since the last
 * layout. Position, posZ and the size itself are not in the snapshot, so moving or resizing alone
 * doesn't count as a change.
 */
package alnovio;

public class TransformState {
    private float maxHeight;
    private float maxWidth;
    private float minHeight;
    private float minWidth;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float rotationCenterX;
    private float rotationCenterY;
    private float scaleCenterX;
    private float scaleCenterY;
    private float scaleX;
    private float scaleY;
    private boolean flipVertical;
    private boolean flipHorizontal;

    /**
     * Called right after onLayout in draw, so the next comparison is made against the values just
     * laid out.
     */
    public void copyFrom(UiComponent comp) {
        this.maxHeight = comp.maxHeight;
        this.maxWidth = comp.maxWidth;
        this.minHeight = comp.minHeight;
        this.minWidth = comp.minWidth;
        this.rotationX = comp.rotationX;
        this.rotationY = comp.rotationY;
        this.rotationZ = comp.rotationZ;
        this.rotationCenterX = comp.rotationCenterX;
        this.rotationCenterY = comp.rotationCenterY;
        this.scaleCenterX = comp.scaleCenterX;
        this.scaleCenterY = comp.scaleCenterY;
        this.scaleX = comp.scaleX;
        this.scaleY = comp.scaleY;
        this.flipVertical = comp.flipVertical;
        this.flipHorizontal = comp.flipHorizontal;
    }


    /**
     * Compares floats exactly, so a scale of 1.0f against 1.0000001f counts as a change. Every
     * field starts at zero or false, so a fresh snapshot differs from a default component, whose
     * scaleX is 1; the first check therefore always reports a change.
     */
    public boolean matches(UiComponent comp) {
        return this.maxHeight == comp.maxHeight
                && this.maxWidth == comp.maxWidth
                && this.minHeight == comp.minHeight
                && this.minWidth == comp.minWidth
                && this.rotationX == comp.rotationX
                && this.rotationY == comp.rotationY
                && this.rotationZ == comp.rotationZ
                && this.rotationCenterX == comp.rotationCenterX
                && this.rotationCenterY == comp.rotationCenterY
                && this.scaleCenterX == comp.scaleCenterX
                && this.scaleCenterY == comp.scaleCenterY
                && this.scaleX == comp.scaleX
                && this.scaleY == comp.scaleY
                && this.flipVertical == comp.flipVertical
                && this.flipHorizontal == comp.flipHorizontal;
    }
}
