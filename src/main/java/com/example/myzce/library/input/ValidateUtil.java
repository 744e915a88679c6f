package com.example.myzce.library.input;

import java.util.regex.Pattern;

/**
 * Input rules shared by the login, registration and password screens.
 */
public class ValidateUtil {

    /** 6-20 letters, digits or underscores; any other character counts as special. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,20}$");

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
