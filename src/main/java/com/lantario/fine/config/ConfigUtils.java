/*
 * Static accessors for the signed-in user's access token, refresh token and phone number, and for
 * a sign-in flag. Each value is stored under a fixed key through the app's SharedPreferences
 * wrapper.
 */
package com.lantario.fine.config;

import com.lantario.fine.utils.SharedPreferences;

/**
 * The signed-in user's tokens and phone number, kept in the app's settings.
 */
public class ConfigUtils {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_PHONENUM = "user_phonenum";
    private static final String IS_SIGNIN = "is_signin";

    /**
     * Returns an empty string, not null, when nothing has been stored; the other getters below do
     * the same.
     */
    public static String getAccess_token() {
        return SharedPreferences.getInstance().getString(ACCESS_TOKEN, "");
    }

    public static void setAccess_token(String access_token) {
        SharedPreferences.getInstance().putString(ACCESS_TOKEN, access_token);
    }

    public static String getRefresh_token() {
        return SharedPreferences.getInstance().getString(REFRESH_TOKEN, "");
    }

    public static void setRefresh_token(String refresh_token) {
        SharedPreferences.getInstance().putString(REFRESH_TOKEN, refresh_token);
    }

    public static String getUser_phonenum() {
        return SharedPreferences.getInstance().getString(USER_PHONENUM, "");
    }

    public static void setUser_phonenum(String user_phonenum) {
        SharedPreferences.getInstance().putString(USER_PHONENUM, user_phonenum);
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public static void setIsSignin() {
        SharedPreferences.getInstance().putBoolean(IS_SIGNIN, true);
    }

    /**
     * Reports true until setIsSignin() has run once, because the flag reads as false when it is
     * absent.
     */
    public static boolean hasNotSignin() {
        return !SharedPreferences.getInstance().getBoolean(IS_SIGNIN, false);
    }
}
