/*
 * Keeps an in-memory map of the cache table's Name to Value rows, loaded by init, and sends each
 * write through KeyValueCache before touching the map. Reads such as contains, getBytes and
 * getString consult only the map and never the database. init must run before any other call,
 * because the map and the cache are both created there. The query, insertRow and deleteRow calls
 * pass straight to whatever cache the caller gives, and give null or false when that cache is
 * null.
 */
package alnovio;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import com.telletia.infra.application.BaseApplication;

import java.util.concurrent.ConcurrentHashMap;

public enum CacheManager
{
  INSTANCE;

  private KeyValueCache cache;
  private boolean initialized;
  private int dbVersion;
  private int rowLimit;
  private ConcurrentHashMap<String, byte[]> entries;
  private String cacheName;
  private String dbTable;

  private CacheManager()
  {
    this.initialized = false;
  }

  public void init(String oldDbName)
  {
    this.entries = new ConcurrentHashMap();
    Resources resources = BaseApplication.getInstance().getResources();
    this.dbVersion = resources.getInteger(ResourceIds.dbVersion);
    this.rowLimit = resources.getInteger(ResourceIds.dbRevision);
    this.cacheName = resources.getString(StringIds.dbName);
    this.dbTable = resources.getString(StringIds.dbTableName);
    // The cache is built on the first init only; later calls reload the map from the same cache,
    // and a new oldDbName then has no effect.
    if (this.cache == null)
      this.cache = new KeyValueCache(this.cacheName, this.dbTable, this.dbVersion, this.rowLimit, oldDbName);
    Cursor cursor = this.cache.queryAll();
    String name;
    if (cursor != null)
    {
      Logger.log(this, new Object[] { "initDb Cursor = " + cursor.getCount() });
      boolean hasRow = cursor.moveToFirst();
      // The map is cleared only after a query returns a cursor, so a failed query leaves the
      // previously loaded entries in place.
      this.entries.clear();
      while (hasRow)
      {
        name = cursor.getString(cursor.getColumnIndex("Name"));
        byte[] value = cursor.getBlob(cursor.getColumnIndex("Value"));
        this.entries.put(name, value);
        hasRow = cursor.moveToNext();
      }
      cursor.close();
      // The database is closed once the cursor has been read, matching the other KeyValueCache
      // calls, which each reopen it.
      this.cache.close();
    }
    // The uncaught-exception handler is installed once, however many times init runs.
    if (!this.initialized)
    {
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
      this.initialized = true;
    }
  }

  public void attach(CacheConsumer consumer)
  {
    // Before init has run, this hands the consumer null.
    consumer.setCache(this.cache);
  }

  public boolean contains(String key)
  {
    return this.entries.containsKey(key);
  }

  public byte[] getBytes(String key)
  {
    return this.entries.get(key);
  }

  public String getString(String key)
  {
    String str = null;
    byte[] value = this.entries.get(key);
    // A missing or zero-length value gives null, and the bytes decode with the platform default
    // charset.
    if ((value != null) && (value.length > 0))
      str = new String(value);
    return str;
  }

  public boolean createTable(String createSql, String table)
  {
    return this.cache.createTable(createSql, table);
  }

  public boolean put(String key, byte[] value)
  {
    boolean stored = false;
    // ConcurrentHashMap rejects null keys and values, so value must not be null here either.
    if (key != null)
    {
      stored = this.cache.putValue(key, value);
      // The map changes only when the insert succeeds; a name already stored fails the insert
      // because Name is the primary key.
      if (stored)
        this.entries.put(key, value);
    }
    return stored;
  }

  public boolean putString(String key, String value)
  {
    boolean stored = false;
    if ((key != null) && (value != null))
      stored = store(key, value.getBytes());
    return stored;
  }

  // Updates an existing row or inserts a new one; the in-memory copy is replaced either way.
  public boolean store(String key, byte[] value)
  {
    boolean stored;
    // contains reads the map, so the choice between update and insert follows whatever init and
    // earlier writes loaded.
    if (contains(key))
      stored = this.cache.updateValue(key, value);
    else
      stored = put(key, value);
    this.entries.put(key, value);
    return stored;
  }

  public boolean remove(String key)
  {
    boolean removed = false;
    // The map keeps the key unless a database row was actually deleted.
    if (this.cache.deleteValue(key))
    {
      this.entries.remove(key);
      removed = true;
    }
    return removed;
  }

  public Cursor query(String table, KeyValueCache targetCache, String[] columns, String column, String value)
  {
    Cursor cursor = null;
    if (targetCache != null)
      cursor = targetCache.queryWhere(table, columns, column, value);
    return cursor;
  }

  public boolean insertRow(String table, KeyValueCache targetCache, ContentValues values)
  {
    // A row id of 0, or the -1 failure result, counts as false.
    return (targetCache != null) && (targetCache.insertRow(table, values) > 0L);
  }

  public boolean deleteRow(String table, KeyValueCache targetCache, String[] keys, String[] values)
  {
    boolean deleted = false;
    if (targetCache != null)
      deleted = targetCache.deleteWhere(table, keys, values);
    return deleted;
  }
}
