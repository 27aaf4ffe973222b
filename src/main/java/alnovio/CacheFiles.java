/*
 * Builds File handles for cache files under a configurable root folder, either on external storage
 * or in the app's files directory, and deletes those folders in initCacheDirs. Files without a
 * name get a counter-based name, and one shared lock guards both the counter and directory
 * creation.
 */
package alnovio;

import android.os.Environment;

import com.telletia.infra.application.BaseApplication;

import java.io.File;

public class CacheFiles
{
	// fields
	public static String rootDir = "temp";
	public static String prefix = "tmp";

	private static long counter = 0;
	private static Object lock = new Object();


	/**
	 * A null name takes a fresh name from nextTempName, for example temp/tmp_3.
	 * FileManager.splitPath splits the path: element 0 is used as the directory and element 1 is
	 * encoded as the file name.
	 */
	public static File getCacheFile(String pName, String pExtension)
	{
		boolean temp = pName == null;
		pName = temp ? rootDir + "/" + nextTempName() : rootDir + "/" + pName;

		String[] arr = FileManager.splitPath(pName);
		pName = arr[0];

		File cacheDir;
		String cacheName;

		cacheName = FileManager.applyEncoding(arr[1], BaseApplication.getInstance().getNavigator());

		StorageLocation sl = FileManager.currentStorage();
		switch (sl)
		{
			case SD_CARD:

				cacheDir = new File(Environment.getExternalStorageDirectory(), pName);
				break;
			case LOCAL:

				// Local storage ignores the split directory and uses filesDir/rootDir instead.
				// Only in this case is pExtension appended to the name.
				cacheDir = new File(BaseApplication.getInstance().getFilesDir().getAbsolutePath(), rootDir + "/");
				cacheName = cacheName.concat(pExtension);
				break;
			default:
				cacheDir = new File(Environment.getExternalStorageDirectory(), pName);
		}

		if (!cacheDir.exists())
		{
			// The existence check is repeated inside the lock, so concurrent callers do not both
			// run mkdirs on the same folder.
			synchronized (lock)
			{
				if (!cacheDir.exists())
				{
					cacheDir.mkdirs();
				}
			}
		}

		return new File(cacheDir, cacheName);
	}

	/**
	 * Deletes the cache folder for the current storage (external rootDir on the SD card, otherwise
	 * the app's cache dir), and in every case also filesDir/rootDir.
	 */
	public static void initCacheDirs()
	{
		StorageLocation sl = FileManager.currentStorage();
		switch (sl)
		{
			case SD_CARD:

				String externalDir = FileManager.sanitizePath(rootDir);
				FileManager.deleteRecursively(new File(FileManager.getExternalRoot(), externalDir));
				break;

			default:

				FileManager.deleteRecursively(BaseApplication.getInstance().getCacheDir());
				break;
		}

		FileManager.deleteRecursively(new File(BaseApplication.getInstance().getFilesDir().getAbsolutePath(), rootDir));
	}

	/**
	 * The counter starts at 0, so the first name is tmp_1. It lives only in a static field, so
	 * numbering starts again in each new process.
	 */
	public static String nextTempName()
	{
		synchronized (lock)
		{
			counter += 1;
			return prefix + "_" + counter;
		}
	}
}
