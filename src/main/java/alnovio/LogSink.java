/*
 * Declares a logging backend with a replaceable handler and six severity methods, from error down
 * to trace.
 */
package alnovio;

public interface LogSink {
    void setHandler(LogHandler handler);

    void error(String msg, Object... obj);

    void warn(String msg, Object... obj);

    void info(String msg, Object... obj);

    void debug(String msg, Object... obj);

    void verbose(String msg, Object... obj);

    void trace(String msg, Object... obj);
}
