/*
 * Receives a publish or share outcome: success, or a ShareError explaining the failure, which some
 * share dialog results pass as null.
 */
package alnovio;

public abstract interface PublishResultListener
{
  public abstract void onSuccess();

  public abstract void onError(ShareError error);
}
