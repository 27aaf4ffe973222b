package alnovio;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;

import com.telletia.infra.application.BaseApplication;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * An asset loader that checks the system's available memory before each load request
 * and raises a flag when the available memory is low.
 *
 */
public class MemoryAwareLoader extends AssetLoaderRegistry
{
	/** Holds this class tag name for valid logging */
	public static final String TAG = MemoryAwareLoader.class.getSimpleName();

	/** Flag stating if the system is running low on available memory */
	private static boolean lowMemory = false;
	
	/** Keeps reference to an activity memory manager */
	private ActivityManager activityManager;

	public MemoryAwareLoader()
	{
		super();
	}

	/**
	 * @param resolver resolver which will be used to resolve the requested files.
	 */
	public MemoryAwareLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	/**
	 * Every request passes the memory check first. Both methods synchronize on the same instance.
	 */
	@Override
	public synchronized void onRequest(final AssetDescriptor descriptor)
	{
		loadWithMemoryCheck(descriptor.fileName, descriptor.type, descriptor.params);
	}
	
	/**
	 * Creates a memory info instance and reads the system's current memory status
	 * @return the memory info instance read from the system.
	 */
	private MemoryInfo readMemoryInfo()
	{
		final MemoryInfo memInfo = new MemoryInfo();

		// The service is looked up on first use and kept for later reads.
		if (activityManager == null)
			activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		
		activityManager.getMemoryInfo(memInfo);

		return memInfo;
	}

	/**
	 * Loads the asset file. Before loading logs the device's available memory and compares it with
	 * twice the system's low memory threshold; if it is not above, the low memory flag is raised.
	 *
	 * @param fileName name of asset file to load with the given class type.
	 * @param classType type of asset to load.
	 * @param parameter loading parameters of the asset.
	 * @param <T> asset type.
	 */
	@Override
	public synchronized  <T> void loadWithMemoryCheck(final String fileName, final Class<T> classType, final AssetLoaderParameters<T> parameter)
	{
		final MemoryInfo memInfo = readMemoryInfo();
		// Bytes to MiB, since 1048576 is 1024 * 1024; 268435456 bytes becomes 256.0.
		final float currentAvailableMemory = memInfo.availMem / 1048576f;
		// Twice the system threshold in MiB; a 64 MiB threshold gives a 128 MiB limit.
		final float thresholdLimit = memInfo.threshold / 1048576f * 2;

		LoggingHelper.logDebug("availMem: " + currentAvailableMemory + "fileName: " + fileName +
				" thresholdLimit: " + thresholdLimit + " manufacturer: " + Build.MANUFACTURER +
				" model: " + Build.MODEL + " release: " + Build.VERSION.RELEASE);

		// The flag is static and never cleared here. Once set, it stays set for every instance for
		// the life of the class.
		if (currentAvailableMemory <= thresholdLimit && !lowMemory)
		{
			lowMemory = true;
		}

		// Loading goes ahead even when memory is low; the flag only reports the condition.
		super.loadWithMemoryCheck(fileName, classType, parameter);
	}

	/** @return lowMemory flag stating if there is not enough available memory */
	public boolean isLowMemory()
	{
		// Shared by all instances because the field is static.
		return lowMemory;
	}

}
