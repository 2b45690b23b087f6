/*
 * Caches one wrapper per logger name and sends every leveled call into a single four-argument log
 * that returns without output, so only the plain log(String) prints, to standard out. LogLevel and
 * java.util.logging Level values are mapped to each other on the way in.
 */
package com.pridavan.software;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogWrapper {

    /**
     * Keyed by logger name; entries are never removed, so each name keeps one wrapper.
     */
    private static Dictionary<String, LogWrapper> wrappers = new Hashtable<>();
    private final Logger logger;

    /**
     * This public constructor leaves logger null and is not registered in the cache.
     */
    public LogWrapper() {
        logger = null;
    }

    private LogWrapper(String name) {
        logger = Logger.getLogger(name);
    }

    public static LogWrapper getLogger(String name) {
        LogWrapper wrapper = wrappers.get(name);
        if (wrapper == null) {
            wrapper = new LogWrapper(name);
            wrappers.put(name, wrapper);
        }
        return wrapper;
    }

    public void log(String msg) {
        System.out.println(msg);
    }

    public void log(LogLevel logLevel, String msg) {
        log(logLevel, msg, null);
    }

    public void log(LogLevel logLevel, String msg, Throwable thrown) {

        Level level;

        // ACTIVITY, PATH and DATA all map to INFO. The LogLevel itself is passed on with the
        // Level, so the difference between them is kept.
        switch (logLevel) {
            case ERROR:
                level = Level.SEVERE;
                break;
            case WARNING:
                level = Level.WARNING;
                break;
            case ACTIVITY:
            case PATH:
            case DATA:
                level = Level.INFO;
                break;
            case DETAILS:
                level = Level.FINE;
                break;
            default:
                level = Level.SEVERE;
        }

        log(level, logLevel, msg, thrown);
    }

    public void log(Level level, String msg, Throwable thrown) {
        // The reverse mapping keeps only SEVERE and WARNING. INFO, FINE and any other Level all
        // become DETAILS, so Level.INFO does not give ACTIVITY.
        LogLevel logLevel;
        if (level == Level.SEVERE) {
            logLevel = LogLevel.ERROR;
        } else if (level == Level.WARNING) {
            logLevel = LogLevel.WARNING;
        } else {
            logLevel = LogLevel.DETAILS;
        }

        log(level, logLevel, msg, thrown);
    }

    // Output is currently disabled for every log level
    public void log(Level level, LogLevel logLevel, String msg, Throwable thrown) {
        switch (logLevel) {
            default:
                return;
        }
    }

    public void error(String msg, Throwable e) {
        log(LogLevel.ERROR, msg, e);
    }

    public void activity(String msg) {
        log(LogLevel.ACTIVITY, msg);
    }

}
