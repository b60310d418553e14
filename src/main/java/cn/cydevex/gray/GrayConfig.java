package cn.cydevex.gray;

/**
 * Gray-release switches. No switch source is known to the app (none is fetched or stored), so
 * each switch is off-or-on as its caller's default says.
 */
public class GrayConfig {

    public static boolean getValue(String key, boolean defaultValue) {
        return defaultValue;
    }
}
