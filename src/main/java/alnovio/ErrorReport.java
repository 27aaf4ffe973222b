/*
 * Immutable bundle of one error's details: a URL, the throwable, two text fields, the app version
 * name and the thread name, all set once.
 */
package alnovio;

public class ErrorReport {
    public final String url;
    public final Throwable throwable;
    public final String data;
    public final String extra;
    public final String versionName;
    public final String threadName;

    public ErrorReport(String url, Throwable throwable, String data, String extra, String versionName, String threadName) {
        this.url = url;
        this.throwable = throwable;
        this.data = data;
        this.extra = extra;
        this.versionName = versionName;
        this.threadName = threadName;
    }
}
