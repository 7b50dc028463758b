package co.taltevio.narodni.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts shown to the listener.
 */
public class StringUtils {

    /**
     * A date as people read it here, e.g. "17.12.2026. 18:30".
     */
    public static String getHRFormattedDate(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy. HH:mm", Locale.getDefault()).format(date);
    }
}
