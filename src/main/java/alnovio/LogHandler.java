package alnovio;

/**
 * A log level, third from verbose (1) up to assert (6).
 */
public enum LogHandler {
    INFO(3);

    public final int level;

    LogHandler(int level) {
        this.level = level;
    }
}
