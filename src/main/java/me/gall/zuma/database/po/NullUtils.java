/*
 * Treats null, empty, a single space, "null" in any case and the exact text "NONE" as blank; two
 * spaces or "none" count as text.
 */
package me.gall.zuma.database.po;

public class NullUtils {
    /**
     * 判断是否为空或null
     *
     * @param source
     */
    public static boolean isEmptyOrNull(String source) {
        if (source == null || "".equals(source) || " ".equals(source)
                || "null".equalsIgnoreCase(source)
                || "NONE".equals(source)) {
            return true;
        } else {
            return false;
        }
    }
}
