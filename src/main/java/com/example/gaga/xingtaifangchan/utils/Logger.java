/*
 * Forwards info-level log calls to android.util.Log with the same tag and message.
 */
package com.example.gaga.xingtaifangchan.utils;

import android.util.Log;

public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
