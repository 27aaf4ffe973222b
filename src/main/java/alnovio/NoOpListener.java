/*
 * PopupAction whose run does nothing, so running it has no effect.
 */
package alnovio;

final class NoOpListener
  implements PopupAction
{
  @Override
  public void run() {}
}
