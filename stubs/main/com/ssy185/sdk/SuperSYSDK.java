/*
 * Stand-in for the channel's sign-in and billing SDK. It signs in a guest with a fresh token, has
 * no payment service and so answers every payment unpaid, and logs the lifecycle calls and the
 * role data it is given (tag SuperSYSDK). Result codes: 1 init done, 4 login done, 11 pay failed.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ssy185.sdk.log.Log;

import java.util.Arrays;
import java.util.UUID;

public class SuperSYSDK {
    private static final String TAG = "SuperSYSDK";
    private static final SuperSYSDK instance = new SuperSYSDK();

    private SuperSYInitListener listener;
    private String userName;
    private int guests;

    public static SuperSYSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, SuperSYInitListener initListener) {
        listener = initListener;
        userName = null;
        listener.onInitResult(1, "init success");
    }

    public void login(Activity activity) {
        boolean signedIn = userName != null;
        userName = "guest" + (++guests);
        String token = UUID.randomUUID().toString();
        if (signedIn) {
            listener.onSwitchAccount(userName, token);
        } else {
            listener.onLoginResult(4, userName, token);
        }
    }

    public void logout() {
        userName = null;
        listener.onLogout();
    }

    public void pay(Activity activity, PayParams params) {
        Log.d(TAG, "pay " + params.fields);
        listener.onPayResult(11, "unpaid: " + params.fields.get("productName") + " " + params.fields.get("price"));
    }

    public void submitExtraData(UserExtraData data) {
        Log.d(TAG, "submitExtraData " + data.fields);
    }

    public void exitSDK(SuperSYExitListener exitListener) {
        exitListener.onGameExit();
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
