package com.rentavik.lib.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * This class for creating only one instance of logger.
 */
public final class Logger {

    /**
     * Instance of logger.
     */
    private static final Logger INSTANCE = new Logger();
    /**
     * boolean flag shows, allows to log of no.
     */
    private boolean isLoggable = Boolean
            .parseBoolean(ProjectProperties.getString("isLoggable"));
    /**
     * Constant of debug log level.
     * Matches analogical constant in {@link android.util.Log}.
     */
    public static final int DEBUG_LEVEL = 3;
    /**
     * Constant of info log level.
     * Matches analogical constant in {@link android.util.Log}.
     */
    public static final int INFO_LEVEL = 4;
    /**
     * Constant of warn log level.
     * Matches analogical constant in {@link android.util.Log}.
     */
    public static final int WARN_LEVEL = 5;
    /**
     * Constant of error log level.
     * Matches analogical constant in {@link android.util.Log}.
     */
    public static final int ERROR_LEVEL = 6;
    /**
     * Constant of none log level.
     */
    public static final int NONE_LEVEL = 2;

    /**
     * Minimal log level setting.
     */
    private static int sLogLevel = DEBUG_LEVEL;

    /**
     * Shows what sdk version used. Is used in logging.
     */
    private static final String SDK_VERSION
            = "Rentavik SDK v." + Constants.SDK_VERSION;

    /**
     * Stores human readable form of Logger log levels.
     */
    private static final Map<Integer, String> LOG_LEVEL_NAMES
            = new HashMap<Integer, String>(10);

    static {
        // checkLogLevel only lets 2 to 6 through, and each of those values has a name here, so the
        // setLogLevel message never shows null.
        LOG_LEVEL_NAMES.put(NONE_LEVEL, "Logger.NONE_LEVEL");
        LOG_LEVEL_NAMES.put(DEBUG_LEVEL, "Logger.DEBUG_LEVEL");
        LOG_LEVEL_NAMES.put(INFO_LEVEL, "Logger.INFO_LEVEL");
        LOG_LEVEL_NAMES.put(WARN_LEVEL, "Logger.WARN_LEVEL");
        LOG_LEVEL_NAMES.put(ERROR_LEVEL, "Logger.ERROR_LEVEL");
    }
    /**
     * private constructor to prevent creation other instances of class.
     */
    private Logger() {
    }

    /**
     * Method calls appropriate log level in {@link android.util.Log}
     * class if the level is not below <p>sLogLevel</p>.
     * @param level integer log level.
     * @param tag log message tag.
     * @param message log message.
     */
    private void log(final int level, final String tag,
            final String message) {
        // A null message is dropped. The tag gets the SDK prefix, so tag "View" becomes "Rentavik
        // SDK v.<sdk.version> View".
        if (isLoggable && fitsLogLevel(level) && message != null) {
            StringBuilder sb = new StringBuilder(SDK_VERSION);
            sb.append(" ").append(tag);
            switch (level) {
            case DEBUG_LEVEL: {
                Log.d(sb.toString(), message);
                break;
            }
            case INFO_LEVEL: {
                Log.i(sb.toString(), message);
                break;
            }
            case WARN_LEVEL: {
                Log.w(sb.toString(), message);
                break;
            }
            // ERROR_LEVEL lands here, and so would any other level that passes fitsLogLevel.
            default: {
                Log.e(sb.toString(), message);
                break;
            }
            }
        }
    }

    /**
     * Method uses {@link android.util.Log} class to write info message to Log.
     *
     * @param tag log message tag.
     * @param message message text.
     */
    public void logInfo(final String tag, final String message) {
        log(INFO_LEVEL, tag, message);
    }

    /**
     * Method uses {@link android.util.Log} class to write error message to Log.
     *
     * @param tag log message tag.
     * @param message message text.
     */
    public void logError(final String tag, final String message) {
        log(ERROR_LEVEL, tag, message);
    }

    /**
     * Method uses {@link android.util.Log} class to write debug message to Log.
     *
     * @param tag log message tag.
     * @param message message text.
     */
    public void logDebug(final String tag, final String message) {
        log(DEBUG_LEVEL, tag, message);
    }

    /**
     * Method uses {@link android.util.Log} class to write warning message to
     * Log.
     *
     * @param tag log message tag.
     * @param message message text.
     */
    public void logWarning(final String tag, final String message) {
        log(WARN_LEVEL, tag, message);
    }

    /**
     * Checks if logging session with given log level should be logged or not.
     * @param msgLogLevel log level of message caller wants to log.
     * @return <i>true</i> if logging with given log level is allowed,
     <i>false</i> otherwise.
     */
    private boolean fitsLogLevel(final int msgLogLevel) {
        // NONE_LEVEL is the lowest value, so the level test alone passes every message. Silencing
        // depends on isLoggable being false, which setLogLevel sets for NONE_LEVEL.
        return isLoggable && msgLogLevel >= sLogLevel;
    }

    /**
     * Method converts throwable to string using Log and
     * writes it to Log as error string.
     * @param tag log message tag.
     * @param exception throwable to convert to log.
     */
    public void logThrowable(final String tag, final Throwable exception) {
        // The whole trace goes out as one error-level message, so only a disabled logger drops it.
        String stringStackTrace = Log.getStackTraceString(exception);
        logError(tag, stringStackTrace);
    }

    /**
     * Method for taking instance of {@link Logger} class.
     *
     * @return - instance of {@link Logger} class.
     */
    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * Method retrieve the state of logger.
     * @return true if it allows to log and false if not.
     */
    public boolean isLoggable() {
        return isLoggable;
    }

    /**
     * Turns logging on or off.
     * @param loggable if logging should be turned on.
     * @deprecated Use {@link Logger#setLogLevel(int)} instead.
     */
    @Deprecated
    public void setLoggable(final boolean loggable) {
        isLoggable = loggable;
        // This goes straight to Log, so the warning appears even when the call turns logging off.
        Log.w("Logger", "Usage of deprecated method setLoggable. "
                + "Please use setLogLevel(int) instead.");
        // true maps to WARN_LEVEL, not DEBUG_LEVEL, so debug and info messages stay hidden after
        // setLoggable(true).
        sLogLevel = isLoggable ? WARN_LEVEL : NONE_LEVEL;
    }

    /**
     * Set logs minimum log level to show.<br/>
     * If provided log level is not {@link Logger#NONE_LEVEL},
     * {@link Logger#DEBUG_LEVEL}, {@link Logger#INFO_LEVEL},
     * {@link Logger#WARN_LEVEL} or {@link Logger#ERROR_LEVEL},
     * than {@link Logger#WARN_LEVEL} assigned.<br/>
     * Note: Log level setting will be applied for all the Rentavik SDK log
     * messages sent after this function was called.
     *
     * @param newLevel Minimum log level to show.
     */
    public void setLogLevel(final int newLevel) {
        // sLogLevel is static while isLoggable belongs to the instance. They stay in step because
        // getInstance only ever returns INSTANCE.
        sLogLevel = checkLogLevel(newLevel);
        isLoggable = sLogLevel != NONE_LEVEL;
        // Logged directly, so the change is reported even when the new level is NONE_LEVEL.
        Log.i("Logger", "Log level has been set to " + LOG_LEVEL_NAMES
                .get(sLogLevel));
    }

    /**
     * Helper method. Checks log level value for correct possible value.
     * @param newLogLevel provided log level value.
     * @return checked log level.
     */
    private static int checkLogLevel(final int newLogLevel) {
        int checkedLogLevel = newLogLevel;
        // This is only a range test. Every integer from 2 to 6 is a named level, so no unnamed
        // value gets through. For example, 7 or 0 becomes WARN_LEVEL (5).
        if (newLogLevel > ERROR_LEVEL || newLogLevel < NONE_LEVEL) {
            StringBuilder builder = new StringBuilder();
            builder.append("Provided log level ")
                    .append(newLogLevel)
                    .append(" is not ")
                    .append("NONE_LEVEL, DEBUG_LEVEL, ")
                    .append("INFO_LEVEL, WARN_LEVEL or ERROR_LEVEL. ")
                    .append("Skipped invalid log level. ")
                    .append("Log level has been set to ")
                    .append("WARN_LEVEL.");
            Log.w("Logger", builder.toString());
            checkedLogLevel = WARN_LEVEL;
        }
        return checkedLogLevel;
    }

    /**
     * Returns currently used log level.
     *
     * @return Current logs minimum log level to show.
     */
    public static int getLogLevel() {
        return sLogLevel;
    }
}
