/*
 * Runnable that calls its task's execute when the application runs it.
 */
package alnovio;

class GdxTaskRunner
  implements Runnable
{
  final GdxTimerTask task;

  GdxTaskRunner(GdxTimerTask task)
  {
    this.task = task;
  }

  @Override
  public void run() {
    task.execute();
  }
}
