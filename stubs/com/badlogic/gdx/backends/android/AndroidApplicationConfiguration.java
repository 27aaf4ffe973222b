// Stand-in for libGDX's Android backend configuration: the settings the game fragment sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public boolean useAccelerometer = true;
	public boolean useCompass = true;
	public boolean useImmersiveMode = false;
	public boolean useWakelock = false;
}
