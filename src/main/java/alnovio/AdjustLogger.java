/*
 * Android log sink that writes every message under the tag "Adjust" and formats it with Locale.US.
 * Each of error, warn, info, debug and verbose drops its message when the handler's level is above
 * that method's cutoff, so a higher handler level means fewer messages. trace ignores the level
 * entirely. The constructor starts at INFO, and setHandler can change the cutoff at any time.
 */
package alnovio;

import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public class AdjustLogger implements LogSink 
{

    private LogHandler logLevel;
    /**
     * Fallback text used when the caller's format and arguments cannot be formatted; it shows the
     * raw format string and the arguments through Arrays.toString.
     */
    private static String errorFormat = "Error formating log message: %s, with params: %s";

    public AdjustLogger() 
    {
        setHandler(LogHandler.INFO);
    }

    @Override
    public void setHandler(LogHandler mode) 
    {
        logLevel = mode;
    }

    /**
     * Logs only when level is 5 or lower. Each method has its own cutoff: warn 4, info 3, debug 2,
     * verbose 1.
     */
    @Override
    public void error(String format, Object... vars) 
    {
        if (logLevel.level > 5) return;
        try {
            Log.e("Adjust", String.format(Locale.US, format, vars));
        } catch (Exception e) {
            Log.e("Adjust", String.format(Locale.US, errorFormat, format, Arrays.toString(vars)));
        }
    }

    @Override
    public void warn(String format, Object... vars) 
    {
        if (logLevel.level > 4) return;
        try {
            Log.w("Adjust", String.format(Locale.US, format, vars));
        } catch (Exception e) {
            Log.e("Adjust", String.format(Locale.US, errorFormat, format, Arrays.toString(vars)));
        }
    }

    @Override
    public void info(String format, Object... vars) 
    {
        if (logLevel.level > 3) return;
        try {
            Log.i("Adjust", String.format(Locale.US, format, vars));
        } catch (Exception e) {
            Log.e("Adjust", String.format(Locale.US, errorFormat, format, Arrays.toString(vars)));
        }
    }

    @Override
    public void debug(String format, Object... vars) 
    {
        if (logLevel.level > 2) return;
        try {
            Log.d("Adjust", String.format(Locale.US, format, vars));
        } catch (Exception e) {
            Log.e("Adjust", String.format(Locale.US, errorFormat, format, Arrays.toString(vars)));
        }
    }

    @Override
    public void verbose(String format, Object... vars) 
    {
        if (logLevel.level > 1) return;
        try {
            Log.v("Adjust", String.format(Locale.US, format, vars));
        } catch (Exception e) {
            Log.e("Adjust", String.format(Locale.US, errorFormat, format, Arrays.toString(vars)));
        }
    }

    @Override
    public void trace(String format, Object... vars) 
    {
        // There is no level check, so trace output is always written at Android's ASSERT priority.
        try {
            Log.println(Log.ASSERT, "Adjust", String.format(Locale.US, format, vars));
        } catch (Exception e) {
            Log.e("Adjust", String.format(Locale.US, errorFormat, format, Arrays.toString(vars)));
        }
    }
}
