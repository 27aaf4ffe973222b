/*
 * Fits the virtual screen to a real display size. It first resets ScreenConfig from the current
 * resolution. It then picks the narrowest supported ratio that is not below the display's ratio
 * and derives the virtual height from the fixed virtual width. Finally it moves the camera up by
 * half of the height gained over baseHeight.
 */
package alnovio;

import com.badlogic.gdx.math.Vector2;

public class ScreenRatioUpdater {
    private static int baseWidth = ScreenConfig.computeWidth();

    public static void updateScreenRatio(float width, float height) {
        // Resetting first means each call starts from the nominal values, not from the previous
        // call's result.
        refreshConfig();
        float currentRatio = width / height;
        AspectRatio ratio;
        float baseHeight;
        // The bounds are inclusive and checked from narrow to wide. Anything wider than 15:9 falls
        // through to 16:9, and so does a NaN ratio from 0/0.
        if (currentRatio <= AspectRatio.RATIO_4_3.getRatio()) {//4:3
            ratio = AspectRatio.RATIO_4_3;
            baseHeight = baseWidth / AspectRatio.RATIO_4_3.getRatio();
        } else if (currentRatio <= AspectRatio.RATIO_15_10.getRatio()) { //15:10
            ratio = AspectRatio.RATIO_15_10;
            baseHeight = baseWidth / AspectRatio.RATIO_15_10.getRatio();
        } else if (currentRatio <= AspectRatio.RATIO_16_10.getRatio()) { //16:10
            ratio = AspectRatio.RATIO_16_10;
            baseHeight = baseWidth / AspectRatio.RATIO_16_10.getRatio();
        } else if (currentRatio <= AspectRatio.RATIO_15_9.getRatio()) { //15:9
            ratio = AspectRatio.RATIO_15_9;
            baseHeight = baseWidth / AspectRatio.RATIO_15_9.getRatio();
        } else { //16:9
            ratio = AspectRatio.RATIO_16_9;
            baseHeight = baseWidth / AspectRatio.RATIO_16_9.getRatio();
        }
        ScreenConfig.ratio = ratio;
        // The cast truncates. For a 1280×800 display at width 1280, 16:10 gives a height of 800,
        // and the camera y becomes (800 - 720) / 2 = 40.
        ScreenConfig.height = (int) baseHeight;
        ScreenConfig.camera = new Vector2(0, (ScreenConfig.height - ScreenConfig.baseHeight) / 2f);
    }

    private static void refreshConfig() {
        ScreenConfig.width = ScreenConfig.computeWidth();
        ScreenConfig.height = ScreenConfig.computeHeight();
        ScreenConfig.baseHeight = ScreenConfig.computeHeight();
        baseWidth = ScreenConfig.computeWidth();
        ScreenConfig.folder = ScreenConfig.computeFolder();
        ScreenConfig.sizeClass = ScreenConfig.computeSizeClass();
    }
}
