/*
 * Six log categories, from ERROR down to DETAILS, that LogWrapper maps to java.util.logging
 * levels.
 */
package com.pridavan.software;

public enum LogLevel {
    ERROR, WARNING, ACTIVITY, PATH, DATA, DETAILS,
}
