/*
 * Three ways to resolve a failed request: retry as is, ask for permission again, or give up.
 */
package alnovio;

public abstract interface PermissionRetryHandler
{
  public abstract void onContinue();

  public abstract void onReauthorize();

  public abstract void onFailure();
}
