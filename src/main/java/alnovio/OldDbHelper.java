/*
 * Opens the legacy database for KeyValueCache.importOldDb, with the owner's version, and uses
 * created to report whether the file had to be made. onCreate runs only for a new file and clears
 * created. onUpgrade only logs, so an older file's rows are read as they are.
 */
package alnovio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OldDbHelper extends SQLiteOpenHelper
{
  final KeyValueCache owner;
  // Stays true only when the legacy database already existed.
  boolean created = true;

  OldDbHelper(KeyValueCache owner, Context context, String dbName)
  {
    super(context, dbName, null, owner.version);
    this.owner = owner;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    this.created = false;
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Logger.log(this, new Object[] { "ON UPGRADE DB!!!" });
  }
}
