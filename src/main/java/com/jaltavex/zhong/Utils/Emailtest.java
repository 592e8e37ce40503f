/*
 * Both checks depend only on the given string and return false for null.
 */
package com.jaltavex.zhong.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Checks mobile numbers and 18-character Chinese ID card numbers.
public class Emailtest {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean checkphone(String phone) {
        // The whole string must match: 11 digits, a first digit of 1 and a second digit from 3 to
        // 9.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isIDNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            // Indices 6 to 13 hold the birth date. A non-lenient parse rejects month 13 or day 32,
            // and the date may be neither in the future nor before the year 1900.
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 selects the
        // expected check character from CHECK_CHARS. A remainder of 2 requires 'X', and a
        // lowercase x also passes because of toUpperCase.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }
}
