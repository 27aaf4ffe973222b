/*
 * The two size classes that ScreenConfig derives from the screen resolution and maps to scale
 * factors.
 */
package alnovio;

public enum ScreenSizeClass {
    SCREEN_SIZE_L, SCREEN_SIZE_XXL
}
