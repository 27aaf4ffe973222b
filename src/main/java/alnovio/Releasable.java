/*
 * Declares release, which KeyValueCache implements by closing its database.
 */
package alnovio;

public abstract interface Releasable
{
  public abstract void release();
}
