package alnovio;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.telletia.infra.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Maps relative paths to files under the app files dir or the external storage root, whichever
 * currentStorage() picks when the call is made.
 */
public class FileManager
{
	/** Object locks used by static methods */
	private static Hashtable<String, Object> locks = new Hashtable<String, Object>();
	/**
	 * Guards folder existence checks and mkdirs, so concurrent writers and readers don't
	 * interleave on creating the same folder.
	 */
	private static Object lock = new Object();
	
	/**
	 * Both are cached on first use. mediaState is only cleared by resetMediaState(), and
	 * externalRoot is never cleared.
	 */
	private static String externalRoot = null;
	private static MediaState mediaState = null;
	
	private static String rootPath;
	
	private static final InputStream EMPTY_STREAM = new EmptyInputStream();
	
	/**
	 * Gets file object by the relative path. The path is relative to files dir in case of internal stoarge
	 * or to root folder in the external storage (SDCard or likewise)
	 */
	public static File getFile(final String relativePath)
	{
		return resolveStorageFile(relativePath, FileManager.currentStorage());
	}
	
	static File getStorageFile(final String relativePath)
	{
		return resolveFile(relativePath, currentStorage());
	}
	
	private static File resolveFile(String relativePath, StorageLocation storage)
	{
		File root;
		switch (storage)
		{
			case SD_CARD:
				root = new File(getExternalRoot(), relativePath);
				break;
			default:
				root = new File(BaseApplication.getInstance().getFilesDir().getAbsolutePath(), relativePath);
				break;
		}
		
		return root;
	}
	
	/**
	 * Delete file(s) by the path provided, or by its encoded form if no file exists at that path.
	 * Uses the application's default encoding scheme.
	 */
	public static void deleteFile(final String path)
	{
		clearFile(path, BaseApplication.getInstance().getNavigator());
	}
	
	public static void clearFile(final String path, FileEncoding encoding)
	{
		// The literal path wins. The encoded form is tried only when nothing exists at the literal
		// path, so at most one of the two is deleted.
		if (FileManager.getFile(path).exists())
		{
			deleteRecursively(FileManager.getFile(path));
		}
		else
		{
			final String[] parts = splitPath(path);
			deleteRecursively(FileManager.getFile(parts[0] + applyEncoding(parts[1], encoding)));
		}
	}
	
	/**
	 * Synchronously checks if the file with such name exists. Uses the application's default encoding
	 * scheme.
	 */
	public static boolean fileExists(final String relativePath)
	{
		return FileManager.hasFile(relativePath, BaseApplication.getInstance().getNavigator());
	}
	
	public static boolean hasFile(final String relativePath, FileEncoding fileEncodingType)
	{
		try
		{
			// checkHasFile is true, so no file is opened and only non-null matters. Any exception,
			// including an unknown encoding, reports false.
			final InputStream stream = openStreamInternal(relativePath, true, false, fileEncodingType);
			return stream != null;
		}
		catch (Exception e)
		{
			Logger.error("FILESMANAGER", e);
			return false;
		}
	}
	
	public static String writeBytes(final String key, final byte[] bytes, final FileEncoding encoding) throws IOException
	{
		ByteArrayInputStream bytesStream = null;
		try
		{
			bytesStream = new ByteArrayInputStream(bytes);
			// An extension of -1 means no 4-byte header is written, even for EXTENSION_4_BYTES.
			return writeStream(key, bytesStream, -1, encoding);
		}
		finally
		{
			if (bytesStream != null)
			{
				bytesStream.close();
			}
		}
	}
	
	public static String writeStream(final String relativePath, final InputStream is, final int extension, final FileEncoding encoding)
			throws IOException
	{
		// splitPath sanitizes the path, and only the name part is encoded. The folder keeps its
		// plain, sanitized name.
		final String[] parts = splitPath(relativePath);
		final String folder = parts[0];
		final String fileKey = applyEncoding(parts[1], encoding);
		
		// Create folder to store
		final File parentDir = getFile(folder);
		// Double-checked, so the common case where the folder already exists skips the lock.
		if (!parentDir.exists()) synchronized (lock)
		{
			if (!parentDir.exists()) parentDir.mkdirs();
		}
		
		File outFile = new File(parentDir, fileKey);
		OutputStream out = null;
		
		try
		{
			out = new BufferedOutputStream(new FileOutputStream(outFile), 8192);
			byte[] buf = new byte[1024];
			int len;
			
			// Readers calling waitForKey with the same raw relativePath wait until unlockKey runs.
			// The key is the caller's string, not the sanitized or encoded one.
			lockKey(relativePath);
			
			if (encoding == FileEncoding.EXTENSION_4_BYTES && extension != -1) out.write(IntBytes.toBytes(extension));
			
			while ((len = is.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
			out.flush();
		}
		finally
		{
			// Runs even when the copy throws, so waiting readers are always released.
			unlockKey(relativePath);
			
			// A failed close is ignored, and the path is still returned.
			if (out != null) try
			{
				out.close();
			}
			catch (Exception e)
			{}
		}
		
		return outFile.getAbsolutePath();
	}
	
	public static byte[] readBytes(final String path, final FileEncoding encoding) throws IOException
	{
		// sizeOnly is true here, so for EXTENSION_4_BYTES the returned array starts with the 4
		// header bytes.
		InputStream stream = openStreamInternal(path, false, true, encoding);
		if (stream == null) return null;
		
		try
		{
			final byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			
			return bytes;
		}
		finally
		{
			stream.close();
		}
	}
	
	/**
	 * Synchronously open stream for reading from the file. This method uses specified encoding type by
	 * parameter.
	 * 
	 * @return {@link InputStream} of the file if file with such key exists. Returns null in other case.
	 * @throws IOException
	 */
	public static InputStream openInputStream(final String relativePath, final FileEncoding encoding) throws IOException
	{
		return openStream(relativePath, false, encoding);
	}
	
	/**
	 * Synchronously open stream for reading from the file. This method uses specified encoding type by
	 * parameter.
	 * 
	 * @param emptyStream
	 *            If set to true the leading 4 bytes of an EXTENSION_4_BYTES file are not skipped.
	 * @return {@link InputStream} of the file if file with such key exists. Returns null in other case.
	 * @throws IOException
	 */
	public static InputStream openStream(final String relativePath, final boolean emptyStream, final FileEncoding encoding) throws IOException
	{
		return openStreamInternal(relativePath, false, emptyStream, encoding);
	}
	
	/**
	 * Tries to find an existing file in the current storage.
	 * 
	 * @return null if no present file found
	 */
	public static File findExistingFile(final String relativePath)
	{
		if (relativePath != null)
		{
			File f = getStorageFile(relativePath);
			return f.exists() ? f : null;
		}
		return null;
	}
	
	public static StorageLocation currentStorage()
	{
		// Only a writable mount selects SD_CARD. A read-only mount falls back to LOCAL.
		return (getMediaState() != MediaState.MEDIA_OK) ? StorageLocation.LOCAL : StorageLocation.SD_CARD;
	}
	
	public static void resetMediaState()
	{
		mediaState = null;
	}
	
	/**
	 * @return the mediaState
	 */
	public static MediaState getMediaState()
	{
		// Cached: later mount changes are not seen until resetMediaState() is called.
		if (mediaState != null) return mediaState;
		String state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			// We can read and write the media
			mediaState = MediaState.MEDIA_OK;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			// We can only read the media
			mediaState = MediaState.MEDIA_MOUNTED_READ_ONLY;
		}
		else
		{
			// Something else is wrong. It may be one of many other states, but all we need to know is we can neither
			// read nor write
			mediaState = MediaState.MEDIA_PROBLEM;
		}
		
		return mediaState;
	}
	
	public static String getRootPath()
	{
		// Built once. The API key is read on the first call only.
		if (rootPath == null) rootPath = "Android/data/com.example.games/" + BaseApplication.getInstance().getApiKey() + "/";
		return rootPath;
	}
	
	/**
	 * Recursive. Directories are kept and only plain files are removed. exceptions must hold
	 * canonical paths. A file counts as deleted even if delete() returned false, and a file whose
	 * canonical path fails is skipped.
	 */
	public static int deleteFilesExcept(File root, Set<String> exceptions)
	{
		if (root == null)
		{
			return 0;
		}
		
		if (!root.isDirectory())
		{
			return 0;
		}
		
		int deletedItems = 0;
		
		File[] filesList = root.listFiles();
		if (filesList != null)
		{
			for (File file : filesList)
			{
				try
				{
					if (file.isDirectory())
					{
						deletedItems += deleteFilesExcept(file, exceptions);
					}
					else if (!exceptions.contains(file.getCanonicalPath()))
					{
						file.delete();
						deletedItems++;
					}
				}
				catch (IOException e)
				{
				}
			}
		}
		
		return deletedItems;
	}
	
	public static int deleteFolderExcept(String relativePath, Set<String> exceptions)
	{
		return deleteFolderExcept(relativePath, exceptions, BaseApplication.getInstance().getNavigator());
	}
	
	public static int deleteFolderExcept(String relativePath, Set<String> exceptions, FileEncoding fileEncodingType)
	{
		Logger.debug("FILESMANAGER",
			new Object[] { "request to delete from " + relativePath + " folder with exceptions:" + exceptions });
		
		Set<String> exceptionsWithConvertedKeys = new HashSet<String>();
		
		if (exceptions != null)
		{
			for (String key : exceptions)
			{
				// Each key becomes an absolute, encoded path, so it can match the canonical paths
				// compared in deleteFilesExcept.
				String keyWithEncoding = applyEncodingToPath(getFullPath(key), fileEncodingType);
				exceptionsWithConvertedKeys.add(keyWithEncoding);
			}
		}
		
		String folderPathWithoutEncoding = sanitizePath(relativePath);
		// null when the folder doesn't exist, which makes deleteFilesExcept return 0.
		final File folder = findExistingFile(folderPathWithoutEncoding);
		int deletedItems = deleteFilesExcept(folder, exceptionsWithConvertedKeys);
		Logger.debug("FILESMANAGER", new Object[] { "number of files deleted from " + folderPathWithoutEncoding + " is:" + deletedItems });
		return deletedItems;
	}
	
	// ===========================================================
	// Helper functions
	// ===========================================================
	
	/**
	 * Splits given path into directory and name. If path contains directories only (not a file name),
	 * the splitting position may point to the end.
	 * 
	 * @param relativePath
	 *            the full path
	 * @return directory and name pair where first is the path to a parent dir, second is the name of
	 *         file
	 */
	static String[] splitPath(final String relativePath)
	{
		String path = sanitizePath(relativePath);
		
		// pos is one past the last '/', or 0 if there is none. For example,
		// "@ABSOLUTE_ROOTx/y.png" sanitizes to "x/y.png", giving pos 2, dir "/x/" and name
		// "y.png". A trailing slash gives an empty name.
		final int pos = path.lastIndexOf('/') + 1;
		
		// Any leading '/' is dropped and exactly one is added back, so dir always starts with a
		// single '/'.
		final String dir = "/" + path.substring(path.startsWith("/") ? 1 : 0, pos);
		final String name = path.substring(pos);
		return new String[] { dir, name };
	}
	
	// ===========================================================
	// Encoding
	// ===========================================================
	
	/**
	 * Apply the encoding settings to the specified path/key/file name
	 * 
	 * @return the name transformed with the given encoding
	 */
	public static String applyEncoding(final String relativePath, final FileEncoding encoding)
	{
		String path = relativePath;
		// A null encoding throws NullPointerException from the switch.
		switch (encoding)
		{
			case NONE:
				// leave the name unchanged
				break;
			case BASE64:
				path = encodeBase64(path);
				break;
			case EXTENSION_4_BYTES:
				path = toCustomExtension(path);
				break;
			default:
				throw new IllegalArgumentException("Illegal encoding type");
		}
		return path;
	}
	
	public static String applyEncodingToPath(final String relativePath, FileEncoding encoding)
	{
		String path = relativePath;
		switch (encoding)
		{
			case NONE:
				// leave the name unchanged
				break;
			case BASE64:
				path = encodePathBase64(path);
				break;
			case EXTENSION_4_BYTES:
				final String[] parts = splitPath(path);
				path = parts[0] + toCustomExtension(parts[1]);
				break;
			default:
				throw new IllegalArgumentException("Illegal encoding type");
		}
		return path;
	}
	
	private static String toCustomExtension(final String name)
	{
		// Replaces only the last extension: "a.b.png" becomes "a.b.game". A name without a dot is
		// returned unchanged.
		final int offset = name.lastIndexOf(".");
		if (offset != -1 && offset < name.length())
		{
			return name.substring(0, offset) + ".game";
		}
		
		else
		{
			return name;
		}
	}
	
	public static String encodeBase64(String relativePath)
	{
		// URL_SAFE uses '-' and '_' in place of '+' and '/', so the encoded name never contains
		// '/'. NO_WRAP drops newlines, and '=' padding is kept. The flags are distinct bits, so
		// '+' equals '|'.
		return Base64.encodeToString(relativePath.getBytes(), Base64.URL_SAFE + Base64.NO_WRAP);
	}
	
	public static String encodePathBase64(String relativePath)
	{
		final String[] parts = splitPath(relativePath);
		return parts[0] + encodeBase64(parts[1]);
	}
	
	public static String decodePathBase64(String relativePath)
	{
		final String[] parts = splitPath(relativePath);
		return parts[0] + decodeBase64(relativePath.substring(relativePath.lastIndexOf('/') + 1));
	}
	
	public static String decodeBase64(String relativePath)
	{
		return new String(Base64.decode(relativePath, Base64.URL_SAFE + Base64.NO_WRAP));
	}
	
	// ===========================================================
	// Other stuff
	// ===========================================================
	
	static String getExternalRoot()
	{
		if (externalRoot != null) return externalRoot;
		
		return externalRoot = Environment.getExternalStorageDirectory().getPath();
	}
	
	static String sanitizePath(String path)
	{
		// The prefix checks run before character replacement. @ROOT maps under the shared games
		// folder without the API key. @ABSOLUTE_ROOT is relative to the storage root. Any other
		// path gets getRootPath() prepended unless it already contains it anywhere.
		if (path.startsWith("@ROOT"))
		{
			path = "Android/data/com.example.games/" + path.replaceAll("^(@ROOT)", "");
		}
		else if (path.startsWith("@ABSOLUTE_ROOT"))
		{
			path = path.replaceAll("^(@ABSOLUTE_ROOT)", "");
		}
		else if (!path.contains(FileManager.getRootPath()))
		{
			path = FileManager.getRootPath() + path;
		}
		
		// Every character outside [A-Za-z0-9/.=+] becomes '_'. For example, "my-file 1.png"
		// becomes "my_file_1.png".
		path = path.replaceAll("[^A-Za-z0-9/.=+]", "_");
		
		return path;
	}
	
	static void deleteRecursively(File dir)
	{
		// listFiles() is null for plain or missing files, so this also deletes a single file.
		// Children are removed first because a directory must be empty to delete.
		final File[] arr = dir.listFiles();
		if (arr != null) for (File f : arr)
		{
			deleteRecursively(f);
		}
		dir.delete();
	}
	
	public static String getFullPath(String relativePath)
	{
		String rootPath;
		switch (currentStorage())
		{
			case SD_CARD:
				rootPath = getExternalRoot();
				break;
			default:
				rootPath = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
				break;
		}
		
		// A null or empty relativePath yields the bare storage root.
		String fullPath = !TextUtils.isEmpty(relativePath) ? rootPath + "/" + FileManager.sanitizePath(relativePath) : rootPath;
		return fullPath;
	}
	
	// ===========================================================
	// private
	// ===========================================================
	
	/**
	 * Synchronously open stream for reading from the file
	 * 
	 * @param checkHasFile
	 *            If set to true this method will return an empty stream.
	 * @param sizeOnly
	 *            If set to true the leading 4 bytes of an EXTENSION_4_BYTES file are not skipped.
	 * @return {@link InputStream} of the file if such key exists. Returns null in other case.
	 * @throws IOException
	 */
	private static InputStream openStreamInternal(final String relativePath, final boolean checkHasFile, final boolean sizeOnly,
			final FileEncoding encoding) throws IOException
	{
		InputStream stream = null;
		String[] parts = splitPath(relativePath);
		final String folder = parts[0];
		final String fileKey = applyEncoding(parts[1], encoding);
		
		// First check parent folder
		File parentDir = getFile(folder);
		// Existence checks share the lock with mkdirs in writeStream.
		synchronized (lock)
		{
			if (!parentDir.exists()) return stream;
		}
		
		// The check if exists the file within the parent dir
		File inFile = new File(parentDir, fileKey);
		synchronized (lock)
		{
			if (!inFile.exists()) return stream;
		}
		
		if (checkHasFile)
		{
			// Nothing is opened, so the caller has nothing to close.
			stream = EMPTY_STREAM;
		}
		else
		{
			// Blocks while a writeStream for the same relativePath is in progress.
			waitForKey(relativePath);
			stream = new BufferedInputStream(new FileInputStream(inFile), 8192);
			
			if (!sizeOnly && encoding == FileEncoding.EXTENSION_4_BYTES)
			{
				// Drops the 4-byte int header so the caller sees only the payload.
				stream.read(new byte[4]);
			}
		}
		
		return stream;
	}
	
	private static File resolveStorageFile(final String relativePath, final StorageLocation storage)
	{
		File root;
		switch (storage)
		{
			case SD_CARD:
				root = new File(getExternalRoot(), relativePath);
				break;
			default:
				root = new File(BaseApplication.getInstance().getFilesDir().getAbsolutePath(), relativePath);
				break;
		}
		
		return root;
	}
	
	/**
	 * Only registers the key. A second writer for the same key does not wait.
	 */
	private static void lockKey(final String relativePath)
	{
		if (locks.get(relativePath) == null)
		{
			Object stub = new Object();
			locks.put(relativePath, stub);
		}
	}
	
	private static void unlockKey(final String relativePath)
	{
		Object stub = locks.get(relativePath);
		if (stub != null) synchronized (stub)
		{
			locks.remove(relativePath);
			stub.notifyAll();
		}
	}
	
	/**
	 * Returns at once if no writer is registered. Interrupts are swallowed and waiting continues
	 * until the key is removed.
	 */
	private static void waitForKey(final String relativePath)
	{
		Object stub = locks.get(relativePath);
		if (stub != null) synchronized (stub)
		{
			Object lock = stub;
			while (locks.get(relativePath) == stub)
			{
				try
				{
					lock.wait();
					lock = locks.get(relativePath);
				}
				catch (InterruptedException e)
				{}
			}
		}
	}
}
