/*
 * Opens the cache database on behalf of KeyValueCache, using its version, and creates the
 * key-value table under the cache's table name when the file is new.
 */
package alnovio;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telletia.infra.application.BaseApplication;

public class CacheOpenHelper extends SQLiteOpenHelper
{
  final KeyValueCache cache;

  CacheOpenHelper(KeyValueCache cache, String dbName)
  {
    super(BaseApplication.getInstance(), dbName, null, cache.version);
    this.cache = cache;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    try
    {
      // Name is the primary key, so each name holds at most one row; a failure here is logged
      // rather than thrown.
      db.execSQL("create table #TABLENAME# (Name TEXT primary key not null, Value BLOB);".replaceAll("#TABLENAME#", this.cache.tableName));
      return;
    }
    catch (Exception e)
    {
      BaseApplication.getInstance().logError(e, "onCreate SQLiteDatabase = " + db);
    }
  }

  /**
   * A version change does nothing, so the existing table and rows stay as they are.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
