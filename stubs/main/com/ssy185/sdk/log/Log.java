/*
 * Stand-in for the channel SDK's logger: it hands each line on to android.util.Log.
 */
package com.ssy185.sdk.log;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
