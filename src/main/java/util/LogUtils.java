package util;

import java.util.Map;

/**
 * Logging helpers.
 */
public class LogUtils {

    /** The map as " {key=value, ...}" for debug logs. */
    public static String mapToString(Map<?, ?> map) {
        return map == null ? " {}" : " " + map;
    }
}
