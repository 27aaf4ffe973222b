package alnovio;

import com.badlogic.gdx.math.Vector2;

public abstract class ScaledScene extends AnimatedGroup {
    @Override
    public void setPosition(float touchX, float touchY) {
        // Positions pass through unchanged when there is no parent or the parent sits inside another
        // group; only children of a stage root are mapped.
        if (getParent() == null || getParent().hasParent()) {
            super.setPosition(touchX, touchY);
        } else {
            Vector2 touch = toScreenCoords(touchX, touchY);
            super.setPosition(touch.x, touch.y);
        }
    }

    // Maps a flat position onto the table's perspective trapezoid.
    private Vector2 toScreenCoords(float touchX, float touchY) {
        float width = ScreenConfig.width;
        float height = ScreenConfig.baseHeight;
        // Both edges move linearly with y. Across touchX from 0 to width, x runs from 110 to 1160
        // at touchY 0 and from -118 to 1390 at touchY = height.
        float heightFraction = touchY / height;
        float leftX0 = 110.0f / width;
        float topY0 = -100.0f / height;
        float rightX0 = 1160.0f / width;
        float leftX = (-118.0f / width - leftX0) * heightFraction + leftX0;
        float leftXDiff = Math.abs(leftX - leftX0);
        float baseSpan = Math.abs(rightX0 - leftX0) + leftXDiff;
        float span = Math.abs((1390.0f / width - rightX0) * heightFraction + rightX0 - rightX0) + baseSpan;
        Vector2 touch = new Vector2();
        touch.x = width * (touchX / width * span + leftX);
        touch.y = (topY0 + heightFraction) * (height * (628.0f / height - topY0));
        return touch;
    }
}
