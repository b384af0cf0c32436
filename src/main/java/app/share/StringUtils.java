/*
 * parseIntSafe returns 0 for null, non-numeric or out-of-range input, so that result can't be told
 * apart from "0"; nullToEmpty maps null to an empty string.
 */
package app.share;

public class StringUtils {

    public static int parseIntSafe(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
