package com.telletia.infra.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DBAdapter
{
	/*this class supplies methods for mini-apps use'
	 * it creates/manages a general table of name and value parameters to save 
	 * or load key-value pairs as required
	 */
	
	private static final String KEY_OLD_DB_IMPORT = "Old DB import";
	public static final String KEY_PARAM_NAME = "Name";
	public static final String KEY_PARAM_VALUE = "Value";

	private final Context context; 

	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	/**************** UPDATED VARIABLES **********************/
	/*database version passed to the open helper*/
	private int dbVersion = 1;
	/*minimum version to keep data from old versions
	 * default is 1*/
	private int minApplicationDBVersion = 1;
	/************************************************/
	
	private String tableName;
	
	public static final String CREATE_TABLE_TEMPLATE =											
			"create table #TABLENAME# (" +
		    KEY_PARAM_NAME + " TEXT primary key not null, " +
		    KEY_PARAM_VALUE+ " BLOB);";
	/*delete all table values except the login related keys*/
	public static final String DELETE_OLD_DB_KEYS = 											
			"DELETE FROM #TABLENAME# WHERE Name NOT IN ("
			+ "'Login name',"
			+ "'Password',"
			+ "'Login method',"
			+ "'FB uid',"
			+ "'Account id',"
			+ "'Facebook last login');";
	
	/*reverting to version for upgrade older version db to correct version when mini-apps ar updated*/
	private static int revertToVersion = 0;

	public DBAdapter(Context ctx, String dbName, String tbName, int dbVer, int dbMinVer, String oldDbName) { 
		context = ctx; 
		tableName=tbName;
		minApplicationDBVersion = (dbMinVer > 0) ? dbMinVer : minApplicationDBVersion;
		dbHelper = new DatabaseHelper(context, dbName);
		// Opening the database runs onCreate or onUpgrade, so tableName and
		// minApplicationDBVersion must already be set, and revertToVersion can only be checked
		// after this call.
		db = dbHelper.getWritableDatabase();
		/*for upgrading DB to older version*/
		if (revertToVersion > 0)
		{
			MyLog.printLog(this, "reverting database version to: " + revertToVersion);
			// Writes the older version number back, so the upgraded file keeps the version it had
			// before this open.
			db.setVersion(revertToVersion);
		}
		/************************************/
		importOldDb(oldDbName);
	} 

	public boolean open() throws SQLException 
	{ 
		if (!db.isOpen())
		{
			db = dbHelper.getWritableDatabase();
		}
		return db.isOpen();
	} 
	public void close() 
	{
		dbHelper.close();
	} 

	protected class DatabaseHelper extends SQLiteOpenHelper
	{ 
		DatabaseHelper(Context context, String dbName)         
		{ 
			super(context, dbName, null, dbVersion); 
		} 

		@Override        
		public void onCreate(SQLiteDatabase db) 
		{ 
			// On failure the error is posted but not thrown, so the table may be missing and later
			// queries on it fail.
			try {
				db.execSQL(CREATE_TABLE_TEMPLATE.replaceAll("#TABLENAME#", tableName));
			} catch (Exception exeption) {
				AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, exeption, "onCreate SQLiteDatabase = " + db, null, null, context, false);				}					
		} 
		
		@Override        
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{ 
			MyLog.printLog(this, "ON UPGRADE DB!!!");
			// Below the minimum version every row except the listed login keys is deleted; the
			// table itself is kept.
			if (oldVersion < minApplicationDBVersion)
			{
				MyLog.printLog(this, "upgrading DB from old version: " + oldVersion + " to new version: " + newVersion + " because Min version must be: " + minApplicationDBVersion);
				db.execSQL(DELETE_OLD_DB_KEYS.replaceAll("#TABLENAME#", tableName));
			}
			else
				revertToVersion = oldVersion;
		}
	}

/***************************
 * THESE ARE THE ACTUAL DB ACTIONS!
 ***************************/

	public boolean insertRow(String paramName, byte[] paramValue) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PARAM_NAME, paramName); 
		initialValues.put(KEY_PARAM_VALUE, paramValue);
		
		// Name is the primary key, so inserting an existing name fails and returns false instead
		// of overwriting; use updateRowByKeyName for that.
		return db.insert(tableName, null, initialValues) >= 0;
	}
	
	public Cursor getAllRows()
	{
		return db.query(tableName, new String[] {KEY_PARAM_NAME, KEY_PARAM_VALUE}, null, null, null, null, null);
	}
	
	public boolean updateRowByKeyName(String paramName, byte[] newParamValue)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_PARAM_NAME, paramName); 
		args.put(KEY_PARAM_VALUE, newParamValue);
		// Returns false when no row has this name; it never inserts one.
		int numOfRows = db.update(tableName, args, KEY_PARAM_NAME + "=?", new String[] {String.valueOf(paramName)});
		return numOfRows > 0;
	}
	
	public boolean deleteRowByKeyName(String paramName) 
	{
		int numOfRows = db.delete(tableName, KEY_PARAM_NAME + "=?", new String[] {String.valueOf(paramName)});
		return numOfRows > 0;
	}

	/**
	 * Returns null when the name is absent, the stored value is NULL, or the query throws (the
	 * exception is only logged).
	 */
	public byte[] getParamValueByParamName(String paramName) 
	{
		byte[] value = (byte[])null;
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + tableName + " WHERE (" + KEY_PARAM_NAME + " = ?);", new String[] {String.valueOf(paramName)});
			/*seems to be required!!*/
			c.moveToFirst();
			int colNameId = c.getColumnIndex(KEY_PARAM_VALUE);
			/*get param value from datatable only if the column exists and the result is not empty*/
			if ((colNameId != -1) && (c.getCount() > 0))
			{
				value = c.getBlob(colNameId);			
			}
			c.close();
		} catch (Exception e) {
			MyLog.printException(this, e, "getParamValueByParamName");
		}
		return value;
	}

	public void createAdditionalTable(String sqlStatement, String tableName)
	{
		try {
			db.execSQL(sqlStatement.replaceAll("#TABLENAME#", tableName));
		} catch (Exception exeption) {
			AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, exeption, "onCreate Additional TABLE = " + tableName, null, null, context, false);				
		}
	}		

/***************************
 * THESE ARE THE *SPECIFIC* DB ACTIONS!
 ***************************/

	public long insertRowToSpecificTable(String tableNameToUpdate, ContentValues insertedValues) 
	{
		return db.insert(tableNameToUpdate, null, insertedValues);
	}
	
	public Cursor getAllRowsFromSpecificTable(String tableNameToGet, String[] paramsToGet)
	{
		return db.query(tableNameToGet, paramsToGet, null, null, null, null, null);
	}
	
	public boolean updateRowByKeyNameFromSpecificTable(String tableNameToUpdate, String primaryParamName, String primaryParamValue, ContentValues newValues)
	{	
		// primaryParamValue goes into the WHERE text unbound, so it must already be a valid SQL
		// literal: a number as is, text in quotes.
		return db.update(tableNameToUpdate, newValues, primaryParamName + "=" + primaryParamValue, null) > 0;
	}
	
	public boolean deleteRowByKeyNameFromSpecificTable(String tableNameToUpdate, String primaryParamName, String primaryParamValue) 
	{
		return db.delete(tableNameToUpdate, primaryParamName + "= ?", new String[] {String.valueOf(primaryParamValue)}) > 0;
	}	

	public Object getParamValueByParamNameFromSpecificTable(String tableNameToGet, String primaryParamName, String primaryParamValue, String paramToGetName) 
	{
		Object value = (Object)null;
		Cursor c;
		int colParamNameId;
		try {
			// Table and column names are concatenated into the SQL and must be valid identifiers;
			// only the key value is bound.
			c = db.rawQuery("SELECT " + paramToGetName + " FROM " + tableNameToGet + " WHERE (" + primaryParamName + " = ?);", new String[] {String.valueOf(primaryParamValue)});
			/*seems to be required!!*/
			c.moveToFirst();
			colParamNameId = c.getColumnIndex(paramToGetName);
			/*get param value from datatable only if the column exists and the result is not empty*/
			if ((colParamNameId != -1) && (c.getCount() > 0))
			{
				// The types are tried in order blob, string, int, float, so a value readable as a
				// blob comes back as byte[] even if it was stored as text.
				try {
					value = c.getBlob(colParamNameId);
				} catch (Exception e) {}
				/*if blob failed then return string value*/
				if (value == null)
				{
					try {
						value = c.getString(colParamNameId);
					} catch (Exception e) {}
				}
				/*if string failed then return int value*/
				if (value == null)
				{
					// getInt returns a primitive, so the float step runs only if getInt throws.
					try {
						value = (Integer)c.getInt(colParamNameId);
					} catch (Exception e) {}
				}
				/*if int failed then return float value*/
				if (value == null)
				{
					try {
						value = (Float)c.getFloat(colParamNameId);
					} catch (Exception e) {}
				}

			}
			c.close();
		} catch (Exception e) {
			MyLog.printException(this, e, "getParamValueByParamName");
		}
		return value;
	}

	/**
	 * Also returns false when the query throws or the first matched value is NULL.
	 */
	public boolean isSpecificTableContains(String tableNameToGet, String primaryParamName, String primaryParamValue)
	{
		boolean retVal = true;
		Cursor c;
		try {
			c = db.rawQuery("SELECT " + primaryParamName + " FROM " + tableNameToGet + " WHERE (" + primaryParamName + " = ?);", new String[] {String.valueOf(primaryParamValue)});
		} catch (Exception e) {
			MyLog.printException(this, e, "getParamValueByParamName");
			return false;
		}
		/*seems to be required!!*/
		c.moveToFirst();
		/*means column name does not exists and result is empty*/
		if ((c == null) || (c.getCount() <= 0) || (c.isNull(0)))
			retVal = false;
		c.close();
		return retVal;
	}
	
	/**************************************************
	 * these code is for importing data from the old application DB
	 ***************************************************/
	private void importOldDb(String oldDbName) 
	{
		/*check that are not imported*/
		byte[] oldImport = getParamValueByParamName(KEY_OLD_DB_IMPORT);
		// Runs once: after the marker row is written, later constructions skip the import.
		if ((oldImport == null) && (oldDbName != null))
		{
			DatabaseOldHelper oldDBHelper = new DatabaseOldHelper(context, oldDbName);
			SQLiteDatabase oldDB = oldDBHelper.getReadableDatabase();
			// onCreate only runs inside getReadableDatabase, so the flag is valid only after that
			// call; a false flag means no old database was found.
			if (oldDBHelper.oldDbExists)
			{
				// get cursor with all data from old
				Cursor c = oldDB.query("storeddata", new String[] {"Id", "name", "value"}, null, null, null, null, "Id");
				// Rows are read in Id order into a map, so for a repeated name the row with the
				// highest Id wins.
				HashMap<String, byte[]> oldRows = new HashMap<String, byte[]>();
				
				for (boolean hasRows = c.moveToFirst(); hasRows; hasRows = c.moveToNext())
				{
					String key = c.getString(c.getColumnIndex("name"));
					byte[] val = c.getBlob(c.getColumnIndex("value"));
					if (!(key.equals("ACTUAL_screenWidth") || key.equals("ACTUAL_screenHeight")))
						oldRows.put(key, val);
				}
				c.close();
				oldDBHelper.close();
				oldDB.close();
				/*insert rows from old db to new*/
				int rowsImported = 0;
				if (!oldRows.isEmpty())
				{
					/*iterate on all keys and save them some my database*/
					for (Iterator<Map.Entry<String, byte[]>> it = oldRows.entrySet().iterator(); it.hasNext();)
					{
						Map.Entry<String, byte[]> entry = it.next();
						String key = entry.getKey();
						byte[] value = entry.getValue();
						// A name already present in the new table fails to insert, so the count
						// falls short and the import is retried on the next construction.
						if (insertRow(key, value)) 
							rowsImported++;
					}					
				}
				MyLog.printLog(this, "importOldDb", "rowsImported=" + rowsImported, "oldRows.size()=" + oldRows.size());
				/*if the old data was NOT all imported - do NOT delete the old app*/
				if (rowsImported == oldRows.size())
				{
					/*delete old db*/
					MyLog.printLog(this, "importOldDb", "delete old db!!!!!!!!!!");
					context.deleteDatabase(oldDbName);
	
					/* mark as imported so it will not be doen again*/
					insertRow(KEY_OLD_DB_IMPORT, new byte[]{1});					
				}
			}
			else
			{
				oldDBHelper.close();
				oldDB.close();
				context.deleteDatabase(oldDbName);
				/*means the DB does not exists - therefore mark as imported so it will not be doen again*/
				insertRow(KEY_OLD_DB_IMPORT, new byte[]{1});
			}
			
		}
	}
		
	private class DatabaseOldHelper extends SQLiteOpenHelper
	{ 
		boolean oldDbExists = true;
		
		DatabaseOldHelper(Context context, String dbName)         
		{ 
			super(context, dbName, null, dbVersion); 
		} 
		
		/*DO NOT create database table!!*/
		@Override        
		public void onCreate(SQLiteDatabase db) 
		{
			oldDbExists = false;
		} 
				
		/*DO NOT upgrade database table!!*/
		@Override        
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
			MyLog.printLog(this, "ON UPGRADE DB!!!");
		}
	}

/***************************
 * END OF IMPORT CODE!!
 ***************************/
	
}
