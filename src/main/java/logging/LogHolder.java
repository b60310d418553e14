/*
 * Keeps one swappable process-wide logger, starting with the Android-backed one.
 */
package logging;

public final class LogHolder {
    private static Logger logger = new AndroidLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        LogHolder.logger = logger;
    }
}
