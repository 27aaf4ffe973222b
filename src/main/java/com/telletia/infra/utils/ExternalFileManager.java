/*
 * Reads, writes and deletes single strings in files under a fixed folder on external storage. Each
 * public method first checks the storage state through getExternalStorageState: exporting needs
 * read-write media, while importing and deleting refuse only when the media is neither mounted nor
 * mounted read-only. Files are written with DataOutputStream.writeUTF and read with
 * DataInputStream.readUTF, so importFile can only read files in that length-prefixed format.
 */
package com.telletia.infra.utils;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExternalFileManager
{
	/** Enums For States **/
	public enum FileOperationState {
		MEDIA_OK,
		MEDIA_MOUNTED_READ_ONLY,
		MEDIA_PROBLEM
	}

	private static String RELATIVE_FOLDER_NAME;
	static
	{
		RELATIVE_FOLDER_NAME = "/com.telletia/";
	}
	
	/** Returns the state of the External Storage (SDCard).
	 * @return Returns the enum-state to represent the SDCard status.
	 */
	private static FileOperationState getExternalStorageState()
	{
		final String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			/* We can read and write the media */
			return FileOperationState.MEDIA_OK;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			/* We can only read the media */
			return FileOperationState.MEDIA_MOUNTED_READ_ONLY;
		}
		else
			return FileOperationState.MEDIA_PROBLEM;
	}

	/* Writes data to a file in the external directory. */
	public static FileOperationState exportFile(Context context, String fileName, String value) throws IOException
	{
		FileOperationState state = getExternalStorageState();
		// Export accepts only MEDIA_OK, so a read-only mount is rejected here even though import
		// and delete accept it.
		if (state != FileOperationState.MEDIA_OK)
		{
			throw new IOException("no external storage");
		}

		File folder = new File(Environment.getExternalStorageDirectory(), RELATIVE_FOLDER_NAME);
		// The mkdirs result is not checked; if the folder still cannot be created, createNewFile
		// below throws IOException and the method returns MEDIA_PROBLEM.
		if (!folder.exists())
		{
			/* Create the /external/directory/ */
            folder.mkdirs();
		}

		File f = new File(folder, fileName);
		FileOutputStream fos = null;
		boolean isSuccess = false;
		try
		{
			f.createNewFile();
			fos = new FileOutputStream(f);
			/* store */
	        DataOutputStream oos = new DataOutputStream(fos);
	        // writeUTF writes a two-byte length and then modified UTF-8, so a string encoding to
	        // more than 65535 bytes throws and is caught below as a failed write.
	        oos.writeUTF(value);
	        
			MyLog.printLog("ExternalFileManager", "OK write");
			isSuccess = true;
		}
		catch (IOException e)
		{
			MyLog.printException("ExternalFileManager", e);
		}
		finally
		{
			// An IOException from close itself is not caught and reaches the caller.
			if (fos != null)
			{
				fos.close();
			}
		}

		// Write failures are reported through the returned state, not thrown.
		return isSuccess ? FileOperationState.MEDIA_OK : FileOperationState.MEDIA_PROBLEM;
	}
	
	/* Reads data from a file in the external directory. */
	public static String importFile(Context context, String fileName) throws IOException
	{
		FileOperationState state = getExternalStorageState();
		if (state == FileOperationState.MEDIA_PROBLEM)
		{
			throw new IOException("no external storage");
		}

		File folder = new File(Environment.getExternalStorageDirectory(), RELATIVE_FOLDER_NAME);
		// A missing folder or file returns null, the same result as a failed read.
		if (!folder.exists())
			return null;

		File f = new File(folder, fileName);
		if(!f.exists())
			return null;
		
		FileInputStream fis = null;
		String readStr = null;
		try
		{
			// The file exists at this point, so createNewFile leaves it unchanged and returns
			// false.
			f.createNewFile();
			fis = new FileInputStream(f);
			DataInputStream ois = new DataInputStream(fis);
	
			// An empty file, or one not written by writeUTF, throws here and is caught below,
			// leaving null.
			readStr = ois.readUTF();
			
			MyLog.printLog("ExternalFileManager", readStr);
		}
		catch (IOException e)
		{
			MyLog.printException("ExternalFileManager", e);
		}
		finally
		{
			if (fis != null)
			{
				fis.close();
			}
		}

		return readStr;
	}	
	
	/* Delete a file in the external directory */
	public static boolean deleteFile(Context context, String fileName) throws IOException
	{
		FileOperationState state = getExternalStorageState();
		if (state == FileOperationState.MEDIA_PROBLEM)
		{
			throw new IOException("no external storage");
		}

		File folder = new File(Environment.getExternalStorageDirectory(), RELATIVE_FOLDER_NAME);
		// An absent folder or file counts as already deleted, so false comes only from a failed
		// delete.
		if (!folder.exists())
			return true;

		File f = new File(folder, fileName);
		if(!f.exists())
			return true;
		else
			return f.delete();
	}	
}
