/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters, or an empty string when the algorithm or encoding is missing; a null key throws.
 */
package app.share;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes("UTF-8"));

            byte[] md5 = mDigest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md5.length; i++) {
                // toHexString drops a leading zero, so the byte 0x0A gives "a", is padded to "0a",
                // and ends as "0A" after upper-casing.
                if (Integer.toHexString(0xFF & md5[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & md5[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & md5[i]));
                }
            }
            cacheKey = sb.toString();
            cacheKey = cacheKey.toUpperCase();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            cacheKey = "";
        }
        return cacheKey;
    }
}
