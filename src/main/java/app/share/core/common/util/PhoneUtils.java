package app.share.core.common.util;

/**
 * Mobile phone numbers as typed: digits only, 11 at most, starting 1 and a digit 3 to 9.
 */
public class PhoneUtils {
    public static String formatPhone(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.length() > 11 ? digits.substring(0, 11) : digits;
    }

    public static boolean isValidPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
