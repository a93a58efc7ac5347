/*
 * Date text helpers: getFileDate gives a file's last-modified day as yyyy-MM-dd via formatDate,
 * which uses formatTime with a fixed pattern.
 */
package media.file;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getFileDate(String filename) {
        File targetFile = new File(filename);
        // A missing path yields the fixed string 1970-01-01 instead of a formatted time.
        if(targetFile.exists()) {
            return formatDate(targetFile.lastModified());
        } else {
            return "1970-01-01";
        }
    }

    public static String formatTime(long time, String pattern) {
        // A new formatter per call uses the Chinese locale and the default time zone; e.g. time 0
        // in a UTC+8 zone gives 1970-01-01.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(long time) {
        return formatTime(time, "yyyy-MM-dd");
    }

}
