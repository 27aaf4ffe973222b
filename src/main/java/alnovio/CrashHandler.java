package alnovio;

/**
 * Logs an uncaught exception, then hands it to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
  private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    Logger.error(this, "uncaught in " + thread.getName(), throwable);
    if (previous != null)
      previous.uncaughtException(thread, throwable);
  }
}
