/*
 * Stand-in for the cloud speech recogniser's setup (app id and the like). No cloud service is
 * reached, so it has nothing to set up.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
