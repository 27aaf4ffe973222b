/*
 * Callback with one method, onFinished; PotRowShowTask calls it after the pot row's grow-in ends.
 */
package alnovio;

public abstract interface OnFinishedListener
{
  public abstract void onFinished();
}
