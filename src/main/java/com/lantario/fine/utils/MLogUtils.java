/*
 * Passes error messages straight to the platform log under the caller's tag.
 */
package com.lantario.fine.utils;

import android.util.Log;

public class MLogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
