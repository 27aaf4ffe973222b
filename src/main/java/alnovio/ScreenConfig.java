/*
 * Holds the static virtual-screen settings: width, height, asset folder and size class, all taken
 * from the current screen resolution. The fields initialise from top to bottom when the class
 * loads, so BaseApplication's screen must be available first. ScreenRatioUpdater later replaces
 * ratio and height to match the real display and sets camera. baseHeight keeps the unadjusted
 * height.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.telletia.infra.application.BaseApplication;

public abstract class ScreenConfig {
  public static AspectRatio ratio = AspectRatio.RATIO_16_9;
  public static int width = computeWidth();
  public static int height = computeHeight();
  /**
   * Keeps the resolution's nominal height. The camera offset and toWorldY both measure against it.
   */
  public static int baseHeight = computeHeight();
  public static String folder = computeFolder();
  static ScreenSizeClass sizeClass = computeSizeClass();
  /**
   * Null until ScreenRatioUpdater.updateScreenRatio runs, and toWorldY dereferences it.
   */
  public static Vector2 camera;

  static ScreenSizeClass computeSizeClass() {
    ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

    switch (resolution) {
    case SMALL:
    case MEDIUM:
    case LARGE:

    case X_LARGE:
      return ScreenSizeClass.SCREEN_SIZE_L;

    case XX_LARGE:
    default:
      return ScreenSizeClass.SCREEN_SIZE_XXL;
    }
  }

  static int computeWidth() {
    ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

    switch (resolution) {
    case SMALL:
    case MEDIUM:
    case LARGE:

    case X_LARGE:
      return 800;

    case XX_LARGE:
    default:
      return 1280;
    }
  }

  static int computeHeight() {

    ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

    switch (resolution) {
    case SMALL:
    case MEDIUM:
    case LARGE:

    case X_LARGE:
      return 450;

    case XX_LARGE:
    default:
      return 720;
    }
  }

  static String computeFolder() {
    ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

    switch (resolution) {
    case SMALL:
    case MEDIUM:
    case LARGE:

    case X_LARGE:
      return "L/";

    case XX_LARGE:
    default:
      return "XXL/";
    }
  }

  public static float toWorldY(float y) {
    // y is a fraction of baseHeight. With a camera y of 40 and a baseHeight of 720, y = 0.5 maps
    // to 40 + 360 = 400.
    return camera.y + baseHeight * y;
  }

  public static float getScreenScale() {
    // Real pixel height divided by virtual height; for example, 1080 / 720 = 1.5.
    return (float) Gdx.graphics.getHeight() / height;
  }

  public static ScreenSizeClass getSizeClass() {
    return sizeClass;
  }

  public static float getSizeFactor() {

    switch (sizeClass) {
    case SCREEN_SIZE_L:
      // 0.625 is the ratio of the L size to the XXL size: 1280 × 0.625 = 800 and 720 × 0.625 =
      // 450.
      return 0.625f;
    case SCREEN_SIZE_XXL:
    default:
      return 1;
    }

  }
}
