/*
 * Two choices of whether data is saved to the database.
 */
package alnovio;

public enum SaveMode {
	SAVE_TO_DB, DONT_SAVE;
}
