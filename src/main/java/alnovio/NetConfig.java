/*
 * Process-wide network settings, held in mutable static fields with their starting values.
 */
package alnovio;

public final class NetConfig
{
  public static boolean enabled = true;
  public static boolean debugMode = false;
  public static String serverUrl = null;
  public static String authToken = null;
  public static int retryCount = -1;
  public static int timeoutMillis = 600000;
}
