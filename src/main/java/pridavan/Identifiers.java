/*
 * Fixes where the program's files live: one local folder under the user's home directory and one
 * web address, from which each news-file address is built by appending a file name.
 */
package pridavan;

import java.io.File;

/**
 * Local folder and online addresses of the program's files.
 */
public class Identifiers {
    /**
     * Ends with a separator, so callers may append a file name directly.
     */
    public static final String PRIDAVAN_LOCAL_FOLDER = System.getProperty("user.home") + File.separator + ".pridavan" + File.separator;
    public static final String PRIDAVAN_CONFIG_FILES_URL = "https://www.vendor.example/software/";
    public static final String USB_FIRMWARE_NEWS_FILE_URL = PRIDAVAN_CONFIG_FILES_URL + "firmware_news.txt";
    public static final String SKYPORT_FIRMWARE_NEWS_FILE_URL = PRIDAVAN_CONFIG_FILES_URL + "firmware_skyport_news.txt";
    public static final String SKYPORT_MOBILE_SYSTEM_NEWS_URL = PRIDAVAN_CONFIG_FILES_URL + "skyport_mobile_system_news.txt";
}
