/*
 * Stores name-to-blob rows in one SQLite table through CacheOpenHelper, and also offers generic
 * query, insert and delete on other tables in the same database. Each call opens the database
 * through ensureOpen, does its work, and closes it again in a finally block. The two calls that
 * return a cursor are the exception: they leave the database open for the caller. On construction
 * the cache may copy rows from a legacy database, then writes a marker row so later constructions
 * skip the copy.
 */
package alnovio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// One database, opened and closed around each call: the calls run one at a time, as a close
// between another thread's open and its write (or a cursor's read) would lose it.
public class KeyValueCache
  implements Releasable
{
  /**
   * Only a positive value takes effect, and the constructor then overwrites the version stored in
   * the opened database.
   */
  private static int dbVersionOverride = 0;
  String tableName;
  int version = 1;
  private CacheOpenHelper helper;
  private SQLiteDatabase database;
  private int revision = 1;

  public KeyValueCache(String dbName, String tableName, int version, int revision, String oldDbName)
  {
    this.tableName = tableName;
    // A non-positive argument keeps the default of 1; for example, version 0 gives 1. This must
    // happen before the helper is built, because CacheOpenHelper reads version in its constructor.
    this.version = (version > 0 ? version : this.version);
    this.revision = (revision > 0 ? revision : this.revision);
    this.helper = new CacheOpenHelper(this, dbName);
    // Opening runs CacheOpenHelper.onCreate on a new file, so the key-value table exists before
    // importOldDb reads and writes it.
    this.database = this.helper.getWritableDatabase();
    if (dbVersionOverride > 0)
    {
      Logger.log(this, new Object[] { "reverting database version to: " + dbVersionOverride });
      this.database.setVersion(dbVersionOverride);
    }
    importOldDb(oldDbName);
  }

  @Override
  public void release()
  {
    // With the database field set to null, the instance must not be used after release.
    close();
    this.database = null;
  }

  private boolean ensureOpen()
  {
    // The helper reopens the database after an earlier close; callers treat false as "do nothing"
    // and return their failure value.
    if (!this.database.isOpen())
      this.database = this.helper.getWritableDatabase();
    return this.database.isOpen();
  }

  public synchronized void close()
  {
    if (!this.database.isOpen())
      return;
    // Closing the helper closes the database it handed out; the early return above skips this when
    // the database is already closed.
    this.helper.close();
  }

  public synchronized boolean createTable(String createSql, String table)
  {
    boolean created = true;
    try
    {
      if (!ensureOpen())
        return false;
      Logger.log(this, new Object[] { "createAdditionalTable", table });
      // createSql must contain #TABLENAME#; for example, "create table #TABLENAME# (...)" with
      // table "scores" runs "create table scores (...)". Any SQL error is logged and gives false.
      this.database.execSQL(createSql.replaceAll("#TABLENAME#", table));
    }
    catch (Exception e)
    {
      Logger.log(this, new Object[] { "createAdditionalTable", table, "FAILED!!!" });
      BaseApplication.getInstance().logError(e, "onCreate Additional TABLE = " + table);
      return false;
    }
    finally
    {
      // The finally block closes the database on the early-return and exception paths as well.
      close();
    }
    return created;
  }

  /**
   * Returns null when the database cannot open or the query throws; otherwise the caller owns the
   * cursor and must close it.
   */
  public synchronized Cursor queryAll()
  {
    try
    {
      if (ensureOpen())
      {
        Cursor cursor = this.database.query(this.tableName, new String[] { "Name", "Value" }, null, null, null, null, null);
        cursor.getCount(); // its rows are read now, before another call closes the database
        return cursor;
      }
    }
    catch (Exception e)
    {
      BaseApplication.reportError(e, new String[] { "Failed query DB for all rows (Init DB Cache failed)" });
    }
    return null;
  }

  public synchronized byte[] getParamValue(String name)
  {
    byte[] value = null;
    Cursor cursor = null;
    try
    {
      if (!ensureOpen())
        return null;
      // Only the name is bound as an argument. SQLite matches column names without regard to case,
      // so "name" finds the Name column.
      cursor = this.database.rawQuery("SELECT * FROM " + this.tableName + " WHERE (name = ?);", new String[] { name });
      cursor.moveToFirst();
      int columnIndex = cursor.getColumnIndex("Value");
      // An empty result leaves the cursor before any row, so getCount guards the blob read, and a
      // name with no row returns null.
      if ((columnIndex != -1) && (cursor.getCount() > 0))
        value = cursor.getBlob(columnIndex);
    }
    catch (Exception e)
    {
      Logger.log(this, e, "getParamValueByParamName");
    }
    finally
    {
      if (cursor != null)
        cursor.close();
      close();
    }
    return value;
  }

  public synchronized boolean putValue(String name, byte[] value)
  {
    boolean inserted = false;
    ContentValues values = new ContentValues();
    values.put("Name", name);
    values.put("Value", value);
    try
    {
      if (!ensureOpen())
        return inserted;
      // insert returns -1 on failure, including a name already present under the primary key, so
      // an existing name gives false; updateValue handles that case.
      if (this.database.insert(this.tableName, null, values) >= 0L)
        inserted = true;
    }
    catch (Exception e)
    {
      Logger.log(this, e, "Failed inserting into DB.");
      return inserted;
    }
    finally
    {
      close();
    }
    return inserted;
  }

  public synchronized boolean updateValue(String name, byte[] value)
  {
    boolean updated = false;
    ContentValues values = new ContentValues();
    values.put("Name", name);
    values.put("Value", value);
    try
    {
      if (!ensureOpen())
        return updated;
      // Both columns are rewritten for the row with that name, so count is 0 or 1 in the cache
      // table, where Name is unique.
      int count = this.database.update(this.tableName, values, "Name=?", new String[] { name });
      if (count > 0)
        updated = true;
    }
    catch (Exception e)
    {
      Logger.log(this, e, "Failed updating value in DB.");
      return updated;
    }
    finally
    {
      close();
    }
    return updated;
  }

  public synchronized boolean deleteValue(String name)
  {
    boolean deleted = false;
    try
    {
      if (!ensureOpen())
        return deleted;
      // Gives false when no row had the name, which CacheManager.remove reads as nothing to drop
      // from its map.
      int count = this.database.delete(this.tableName, "Name=?", new String[] { name });
      if (count > 0)
        deleted = true;
    }
    catch (Exception e)
    {
      Logger.log(this, e, "Failed updating value in DB.");
      return deleted;
    }
    finally
    {
      close();
    }
    return deleted;
  }

  public synchronized Cursor queryWhere(String table, String[] columns, String column, String value)
  {
    // The column name is spliced into the SQL and only the value is bound; for example, column
    // "Id" with value "7" selects Id= ? bound to "7". The returned cursor is left open for the
    // caller.
    String selection = column + "= ?";
    try
    {
      if (ensureOpen())
      {
        Cursor cursor = this.database.query(table, columns, selection, new String[] { value }, null, null, null);
        cursor.getCount(); // its rows are read now, before another call closes the database
        return cursor;
      }
    }
    catch (Exception e)
    {
      Logger.log(this, e, "Failed reading rows from table " + table);
    }
    return null;
  }

  public synchronized long insertRow(String table, ContentValues values)
  {
    try
    {
      if (!ensureOpen())
        return -1L;
      // Returns the new row id, or -1 when the database cannot open, the insert fails, or it
      // throws.
      long rowId = this.database.insert(table, null, values);
      return rowId;
    }
    catch (Exception e)
    {
      Logger.log(this, e, "Failed inserting into table " + table);
    }
    finally
    {
      close();
    }
    return -1L;
  }

  public synchronized boolean deleteWhere(String table, String[] keys, String[] values)
  {
    boolean deleted = false;
    try
    {
      // Each key pairs with the value at the same position; a length mismatch is thrown inside the
      // try, so it is logged and the call returns false.
      if (keys.length != values.length)
        throw new IllegalArgumentException("Keys and Values length doesnt match!");
      if (!ensureOpen())
        return deleted;
      StringBuilder whereClause = new StringBuilder();
      // The keys are joined with AND; for example, keys {"a","b"} give "a= ? AND b= ? ", bound to
      // the values in order.
      for (int i = 0; i < keys.length; i++)
        if (i == -1 + keys.length)
          whereClause.append(keys[i] + "= ? ");
        else
          whereClause.append(keys[i] + "= ? AND ");
      if (this.database.delete(table, whereClause.toString(), values) > 0)
        deleted = true;
    }
    catch (Exception e)
    {
      Logger.log(this, e);
      return deleted;
    }
    finally
    {
      close();
    }
    return deleted;
  }

  // Copies the rows of the legacy database into this cache once and marks the import as done.
  private void importOldDb(String oldDbName)
  {
    // The import is skipped when the marker row exists or when no legacy name is given.
    if ((getParamValue("Old DB import") != null) || (oldDbName == null))
      return;
    OldDbHelper oldDbHelper = new OldDbHelper(this, BaseApplication.getInstance(), oldDbName);
    SQLiteDatabase oldDatabase = oldDbHelper.getReadableDatabase();
    // getReadableDatabase runs OldDbHelper.onCreate only when no file existed, and that is what
    // clears created.
    if (oldDbHelper.created)
    {
      Cursor cursor = null;
      HashMap<String, byte[]> rows = null;
      int imported = 0;
      try
      {
        // Rows are read in Id order into a map, so for a repeated name the row with the highest Id
        // wins.
        cursor = oldDatabase.query("storeddata", new String[] { "Id", "name", "value" }, null, null, null, null, "Id");
        rows = new HashMap<String, byte[]>();
        for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext())
        {
          String name = cursor.getString(cursor.getColumnIndex("name"));
          byte[] value = cursor.getBlob(cursor.getColumnIndex("value"));
          // Rows with these two names are not copied.
          if ((name.equals("ScreenWidthActual")) || (name.equals("ScreenHeightActual")))
            continue;
          rows.put(name, value);
        }
        for (Iterator<Map.Entry<String, byte[]>> iterator = rows.entrySet().iterator(); iterator.hasNext(); )
        {
          Map.Entry<String, byte[]> entry = iterator.next();
          // putValue only inserts, so a name already present in the cache fails and is not
          // counted.
          if (putValue(entry.getKey(), entry.getValue()))
            imported++;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
      oldDbHelper.close();
      oldDatabase.close();
      Logger.log(this, new Object[] { "importOldDb", "rowsImported=" + imported });
      // The legacy database is deleted and the marker written only when every collected row was
      // stored; otherwise both stay, and the next construction tries again.
      if ((rows != null) && (imported == rows.size()))
      {
        Logger.log(this, new Object[] { "importOldDb", "delete old db!!!!!!!!!!" });
        BaseApplication.getInstance().deleteDatabase(oldDbName);
        putValue("Old DB import", new byte[] { 1 });
      }
      return;
    }
    oldDbHelper.close();
    oldDatabase.close();
    // The check created an empty file under the legacy name; it goes, so no other reader takes it for the legacy database.
    BaseApplication.getInstance().deleteDatabase(oldDbName);
    putValue("Old DB import", new byte[] { 1 });
  }
}
