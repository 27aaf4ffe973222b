/*
 * Resolutions in ascending size; ScaledBitmapLoader indexes its size table by ordinal.
 */
package alnovio;

public enum ScreenResolution {
	SMALL,
	MEDIUM,
	LARGE,
	X_LARGE,
	XX_LARGE,
	WUXGA, // 1920x1200
	WQXGA // 2560x1600
}
