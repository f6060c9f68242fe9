/*
 * Hosts the Unity player inside a NativeActivity and joins it to the SySDKMgr singleton. Each
 * lifecycle callback tells SySDKMgr first, then the framework, and then the Unity player where it
 * has a matching call. The capitalized public methods such as Login, Pay and GetBundleVersion hand
 * their work straight to SySDKMgr or to the package manager. Touch, motion and key events are
 * passed into the Unity player. onCreate must run first: it builds mUnityPlayer, records the
 * screen size and calls SySDKMgr.init with this activity, and the methods below depend on all
 * three.
 */
package com.quavotor.wlwz;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MainActivity extends NativeActivity {

    public void Exit() {
        SySDKMgr.Instance().exit();
    }

    public String GetBundleID() {
        return getPackageName();
    }

    /**
     * Returns the manifest versionName. If the package lookup throws, the error is logged and the
     * empty string set above is returned.
     */
    public String GetBundleVersion() {
        PackageManager pm = getPackageManager();
        String pName = getPackageName();
        String vName = "";

        try {
            PackageInfo pinfo = pm.getPackageInfo(pName, 0);
            vName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WLWZ","Not Found Package Manager ----------");
        }

        return vName;
    }

    public void Login() {
        SySDKMgr.Instance().onLogin();
    }

    public void Logout() {
        SySDKMgr.Instance().onLogout();
    }

    /**
     * Money is cut to two decimals, not rounded, before it is widened to double. The float's decimal
     * text is cut, so 9.999 becomes 9.99 and 0.53 stays 0.53 (the float itself lies just below
     * 0.53). Negative amounts are also cut toward zero.
     */
    public void Pay(String serverName, String serverID, String role_name,
                    String role_id, String role_coinNum, String vip, String role_level,
                    String order_id, String product_id, String product_name, String product_desc,
                    String extra, float money, int purchaseNumber, float item_price,
                    String item_name, String username, String invitationCode) {
        // 对金额进行保留小数点处理
        SySDKMgr.Instance().onPay(serverName, serverID, role_name, role_id, role_coinNum, vip, role_level, order_id,
                product_id, product_name, product_desc, extra, new BigDecimal(Float.toString(money)).setScale(2, RoundingMode.DOWN).doubleValue(), purchaseNumber, item_price, item_name,
                username, invitationCode);
    }

    public void Quit() {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. All other key events take the normal
        // dispatch, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public int getChannelType() {
        return SySDKMgr.Instance().getChannelType();
    }

    public String getMobileInfo() {
        return SySDKMgr.Instance().getMobileInfo();
    }

    /**
     * Created in onCreate. Every input and lifecycle method here uses it without a null check.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Pixel size captured once in onCreate. onConfigurationChanged forces the player view back to
     * this size, so after a rotation the view keeps its creation-time dimensions.
     */
    private int width;
    private int height;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SySDKMgr.Instance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        SySDKMgr.Instance().onBackPressed();
        super.onBackPressed();
    }

    /**
     * The SDK is told first. The view's layout size is reset to the stored width and height before
     * Unity receives the new configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        SySDKMgr.Instance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.getView().getLayoutParams().width = width;
        mUnityPlayer.getView().getLayoutParams().height = height;
        mUnityPlayer.configurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // NativeActivity claims the window surface in super.onCreate. Passing null releases that
        // claim so the UnityPlayer view can provide the surface it draws on.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        // The status bar is hidden unless the Unity settings set hide_status_bar to false; the
        // default is true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // 获取屏幕分辨率
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        Tools.mainActivity = this;

        // mHandler is set by a field initializer when the activity is constructed, so it is
        // already non-null when it is handed to the SDK manager here.
        SySDKMgr.Instance().init(mHandler, this);

        SySDKMgr.Instance().onCreate();
        // 设置appId
        SpeechUtility.createUtility(MainActivity.this, "appid=YOUR_APP_ID");
    }

    /**
     * The SDK is torn down before the player quits, and super.onDestroy runs last.
     */
    protected void onDestroy() {
        SySDKMgr.Instance().onDestroy();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The back key starts the SDK exit flow and returns false, so Unity never sees the back
     * key-down. Every other key goes to Unity, and Unity's result is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Exit();
                bRet = false;
                break;
            default:
                bRet = mUnityPlayer.injectEvent(event);
                break;
        }
        return bRet;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    protected void onNewIntent(Intent intent) {
        SySDKMgr.Instance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * The SDK pauses first, then the framework, then the Unity player. onResume follows the same
     * order.
     */
    protected void onPause() {
        SySDKMgr.Instance().onPause();
        super.onPause();
        mUnityPlayer.pause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SySDKMgr.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        SySDKMgr.Instance().onRestart();
        super.onRestart();
    }

    protected void onResume() {
        SySDKMgr.Instance().onResume();
        super.onResume();
        mUnityPlayer.resume();
    }

    protected void onStart() {
        SySDKMgr.Instance().onStart();
        super.onStart();
    }

    protected void onStop() {
        SySDKMgr.Instance().onStop();
        super.onStop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Only the exact string "true" gives isSubmit true, so "True" or "1" give false. A null sdata
     * throws a NullPointerException.
     */
    public void setGameRoleInfo(String serverID, String serverName, String roleId, String roleName,
                                String roleCoins, String roleLevel, String dataType, String vip, String moneyNum, String extraInfo, String createTime, String levelUpTime, String userId, String sdata) {
        Boolean isSubmit = false;
        if (sdata.equals("true")) {
            isSubmit = true;
        }
        SySDKMgr.Instance().setGameRoleInfo(serverID, serverName, roleId, roleName, roleCoins, roleLevel, dataType, vip, moneyNum, extraInfo, createTime, levelUpTime, userId, isSubmit);
    }

    /**
     * Created on the thread that constructs the activity, so the handler is bound to that thread's
     * looper.
     */
    Handler mHandler = new Handler();
}
