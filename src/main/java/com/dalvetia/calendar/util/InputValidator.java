package com.dalvetia.calendar.util;

import java.util.regex.Pattern;

/**
 * Checks what the user typed before it is sent; the callers check the password's length
 * themselves.
 */
public class InputValidator {

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    public static boolean isValidEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /** Letters, digits and the other visible ASCII characters, no spaces. */
    public static boolean isValidPassword(String password) {
        return password.matches("\\p{Graph}+");
    }

    /** The verification code mailed by the server: digits. */
    public static boolean isValidCode(String code) {
        return code.matches("\\d+");
    }
}
