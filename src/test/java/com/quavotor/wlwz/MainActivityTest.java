/*
 * Robolectric tests that launch MainActivity, call its entry points as the game would, and check
 * the log lines under two tags: UnityPlayer for messages to the game and events the player got,
 * and SuperSYSDK for calls into the channel SDK. Each check filters those lines by prefix, so a
 * test reads only the calls it is about. The topics are login and account switching, logout,
 * payment price cutting, role data, the exit dialog, app and device facts, and forwarding of
 * lifecycle, input and permission results.
 */
package com.quavotor.wlwz;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept beside the activity so a test can drive a configuration change or pause through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The activity is resumed before each test starts, so messages sent at launch, such as
        // OnInitializeCompleted, are already in the log.
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        activity = controller.get();
    }

    /** What reached the game through UnityPlayer.UnitySendMessage, or the player, one line each. */
    static List<String> sent() {
        return logs("UnityPlayer");
    }

    /**
     * Robolectric resets ShadowLog between tests, so each test sees only lines logged since its
     * own setUp; lines come back in logging order.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private List<String> sentTo(String method) {
        // For "OnPayResult" the prefix is "SDK_SyAndroid.OnPayResult: ", so the line
        // "SDK_SyAndroid.OnPayResult: unpaid: Gems 9.99" yields "unpaid: Gems 9.99".
        String prefix = "SDK_SyAndroid." + method + ": ";
        return sent().stream().filter(m -> m.startsWith(prefix))
                .map(m -> m.substring(prefix.length())).collect(Collectors.toList());
    }

    @Test
    public void launchInitializesSdkAndHidesStatusBar() {
        // Launch alone sends exactly one "YES", sets FLAG_FULLSCREEN on the window and stores the
        // activity in Tools.mainActivity.
        assertEquals(List.of("YES"), sentTo("OnInitializeCompleted"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(activity, Tools.mainActivity);
    }

    @Test
    public void loginThenLoginAgainSwitchesAccount() {
        activity.Login();
        List<String> login = sentTo("OnLoginCompleted");
        assertEquals(1, login.size());
        // The login answer has three pipe-separated fields: literally NULL, then two non-empty
        // fields without pipes.
        assertTrue(login.get(0), login.get(0).matches("NULL\\|[^|]+\\|[^|]+"));

        // A second Login while logged in must be answered as an account switch with different
        // data, and must not send another login answer.
        activity.Login();
        List<String> switched = sentTo("OnSwitchAccountCompleted");
        assertEquals(1, switched.size());
        assertTrue(switched.get(0).matches("NULL\\|[^|]+\\|[^|]+"));
        assertNotEquals(login.get(0), switched.get(0));
        assertEquals(1, sentTo("OnLoginCompleted").size());
    }

    @Test
    public void logoutSendsYesAtOnceAndFromTheSdk() {
        activity.Login();
        activity.Logout();
        // Logout is answered twice: once at once by the activity and once when the SDK reports
        // back.
        assertEquals(List.of("YES", "YES"), sentTo("OnLogoutCompleted"));
    }

    /**
     * Only the role level and the money vary; the money goes into two argument places, and the
     * rest are fixed sample values.
     */
    private void pay(String roleLevel, float money) {
        activity.Pay("S1", "1", "Hero", "r1", "100", "0", roleLevel, "o1", "p1", "Gems", "60 gems",
                "", money, 1, money, "Gems", "user1", "");
    }

    @Test
    public void payCutsMoneyToTwoDecimalsAndAnswersUnpaid() {
        // 9.999 is cut to 9.99, not rounded to 10.00; the SDK must receive the same cut price.
        pay("10", 9.999f);
        assertEquals(List.of("unpaid: Gems 9.99"), sentTo("OnPayResult"));
        assertTrue(logs("SuperSYSDK").stream().anyMatch(m -> m.startsWith("pay ") && m.contains("price=9.99")));

        ShadowLog.clear();
        // 0.53f is stored just below 0.53, so a plain cut to two decimals could give 0.52; the
        // activity must still answer 0.53.
        pay("10", 0.53f);
        assertEquals(List.of("unpaid: Gems 0.53"), sentTo("OnPayResult"));

        ShadowLog.clear();
        // A role level that is not a number throws out of Pay before the SDK is called or the game
        // gets an answer.
        assertThrows(NumberFormatException.class, () -> pay("ten", 1f));
        assertTrue(logs("SuperSYSDK").stream().noneMatch(m -> m.startsWith("pay ")));
        assertTrue(sentTo("OnPayResult").isEmpty());
    }

    @Test
    public void roleDataOfTypeOneCarriesServerOnly() {
        // The two calls differ only in the seventh argument: "1" submits server fields alone,
        // while "2" adds role fields, with "50" as moneyNum, "7" as roleLevel and the two times
        // 1000 and 2000.
        activity.setGameRoleInfo("3", "S3", "r1", "Hero", "50", "7", "1", "2", "0", "", "1000", "2000", "u1", "true");
        activity.setGameRoleInfo("3", "S3", "r1", "Hero", "50", "7", "2", "2", "0", "", "1000", "2000", "u1", "true");
        List<String> submitted = logs("SuperSYSDK").stream().filter(m -> m.startsWith("submitExtraData "))
                .collect(Collectors.toList());
        assertEquals(List.of("submitExtraData {dataType=1, serverID=3, serverName=S3}",
                "submitExtraData {dataType=2, serverID=3, serverName=S3, roleID=r1, roleName=Hero, roleLevel=7,"
                        + " moneyNum=50, roleCreateTime=1000, roleLevelUpTime=2000, vip=2}"), submitted);
    }

    @Test
    public void backKeyShowsExitDialogWhoseCancelKeepsTheGame() {
        // onKeyDown returns false for the back key, yet the exit dialog must be showing
        // afterwards.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("同福客栈", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());

        // The neutral button cancels; the main looper is idled so the dismissal runs, and the game
        // must not be finishing.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void appFacts() {
        assertEquals("com.zennotro.tfkzmvb", activity.GetBundleID());
        assertEquals("1.0", activity.GetBundleVersion());
        assertEquals(6522, activity.getChannelType());
        // Quit finishes the activity, which Robolectric reports through isFinishing.
        activity.Quit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobileInfoDescribesTheDevice() throws Exception {
        // getMobileInfo returns JSON whose keys are DeviceInfo's field names, OSVesion spelling
        // included.
        JSONObject info = new JSONObject(activity.getMobileInfo());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals(Build.BRAND, info.getString("MobileBrand"));
        assertEquals(Build.MODEL, info.getString("MobileModel"));
        assertEquals(Build.VERSION.RELEASE, info.getString("OSVesion"));
        assertEquals(dm.widthPixels, info.getInt("ScreenW"));
        assertEquals(dm.heightPixels, info.getInt("ScreenH"));
        assertEquals(dm.density, info.getDouble("ScreenDpi"), 1e-6);
        // The expected frequency comes from the host's /proc/cpuinfo: the third
        // whitespace-separated token of its second line, e.g. "GenuineIntel" for a line "vendor_id
        // : GenuineIntel".
        try (BufferedReader cpu = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            cpu.readLine();
            assertEquals(cpu.readLine().split("\\s+")[2], info.getString("CpuFrequency"));
        }
        // Only non-emptiness is checked for CpuType, since its value depends on the host.
        assertFalse(info.getString("CpuType").isEmpty());
    }

    @Test
    public void lifecycleAndInputReachSdkAndPlayer() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // After a change to landscape, the player's view must keep the width and height measured
        // before the change.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        ViewGroup.LayoutParams lp = activity.mUnityPlayer.getView().getLayoutParams();
        assertEquals(width, lp.width);
        assertEquals(height, lp.height);

        long now = SystemClock.uptimeMillis();
        // A touch, a key press and a permission result go in; the player must log an injectEvent
        // for each event, and the SDK must get the request code, permissions and results as given.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertTrue(sent().stream().anyMatch(m -> m.startsWith("injectEvent MotionEvent")));
        assertTrue(sent().stream().anyMatch(m -> m.startsWith("injectEvent KeyEvent")));
        assertTrue(logs("SuperSYSDK").contains("onRequestPermissionResult 7 [android.permission.CAMERA] [0]"));

        ShadowLog.clear();
        // Pausing must reach the SDK before the player, in exactly that order and once each.
        controller.pause();
        assertEquals(List.of("SuperSYSDK: onPause", "UnityPlayer: pause"), ShadowLog.getLogs().stream()
                .filter(l -> l.tag.equals("SuperSYSDK") || l.tag.equals("UnityPlayer"))
                .map(l -> l.tag + ": " + l.msg).collect(Collectors.toList()));
    }
}
