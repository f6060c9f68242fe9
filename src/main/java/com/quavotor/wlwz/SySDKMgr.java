/*
 * Wraps SuperSYSDK behind one shared instance. It forwards activity lifecycle events, turns game
 * requests into SDK calls (login, pay, role data, exit) and sends results back to a Unity
 * GameObject through UnitySendMessage. Each result is a fixed YES/NO/CANCEL payload, an SDK
 * message, or a pipe-separated string. init must be called first: it stores the hosting activity,
 * and login, pay, device info and the exit dialog all use it. onDestroy clears that activity
 * again. getMobileInfo also builds a JSON description of the device from Build, the display
 * metrics and /proc/cpuinfo.
 */
package com.quavotor.wlwz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ssy185.sdk.PayParams;
import com.ssy185.sdk.SuperSYExitListener;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;
import com.ssy185.sdk.UserExtraData;
import com.ssy185.sdk.log.Log;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SySDKMgr {

	/**
	 * Fixed payloads sent to Unity for success, failure and cancel.
	 */
	public final static  String YES = "YES";
	public final static  String NO = "NO";
	public final static  String CANCEL = "CANCEL";

	private Activity mActivity = null;
	private Handler mHandler;
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage call from this class.
	 */
	private String mGoName = "SDK_SyAndroid";

	private static SySDKMgr mInstance = null;
	/**
	 * Creates the instance on the first call; every later call returns the same object.
	 */
	public static SySDKMgr Instance() {
		if (mInstance == null)
			mInstance = new SySDKMgr();
		return mInstance;
	}

	public void init(Handler handler, Activity activity) {
		mHandler = handler;
		mActivity = activity;

		SuperSYSDK.getInstance().init(mActivity, new SuperSYInitListener() {
			@Override
			public void onInitResult(int code, String msg) {
				Log.d("SuperSYSDK", "init result code:" + code + ";msg:" + msg);
				// Only codes 1 and 2 produce a message. On failure the SDK's message text is sent
				// in place of YES, and any other code is only logged.
				switch (code) {
					case 1: // SDK初始化成功
						UnityPlayer.UnitySendMessage(mGoName,"OnInitializeCompleted", YES);
						break;
					case 2: // SDK初始化失败
						UnityPlayer.UnitySendMessage(mGoName,"OnInitializeCompleted", msg);
						break;
				}
			}

			@Override
			public void onLoginResult(int code, String name, String token) {
				Log.d("SuperSYSDK", "login result code:" + code);
				switch (code) {
					case 4:
						// Three pipe-separated fields whose first field is always the literal
						// NULL. For example, name "abc" and token "t1" give "NULL|abc|t1".
						String loginData = "NULL|" + name + "|" + token;
						UnityPlayer.UnitySendMessage(mGoName,"OnLoginCompleted", loginData);
						break;
					case 5:
						UnityPlayer.UnitySendMessage(mGoName,"OnLoginCompleted", NO);
						break;
				}
			}

			@Override
			public void onPayResult(int code, String msg) {
				Log.d("SuperSYSDK", "pay result. code:" + code + ";msg:" + msg);
				// Success sends YES and cancel sends CANCEL. Failure and the unknown-error case
				// send the SDK message text. Any other code sends nothing to Unity.
				switch (code) {
					case 10:
						Log.d("SuperSYSDK", "支付成功");
						UnityPlayer.UnitySendMessage(mGoName,"OnPayResult", YES);
						break;
					case 11:
						Log.d("SuperSYSDK", "支付失败");
						UnityPlayer.UnitySendMessage(mGoName,"OnPayResult", msg);
						break;
					case 34:
						Log.d("SuperSYSDK", "未知错误");
						UnityPlayer.UnitySendMessage(mGoName,"OnPayResult", msg);
						break;
					case 33:
						Log.d("SuperSYSDK", "支付取消");
						UnityPlayer.UnitySendMessage(mGoName,"OnPayResult", CANCEL);
						break;
					default:
						break;
				}
			}

			@Override
			public void onLogout() {
				Log.d("SuperSYSDK", "logout");
				UnityPlayer.UnitySendMessage(mGoName,"OnLogoutCompleted", YES);
			}

			@Override
			public void onSwitchAccount(String name, String token) {
				Log.d("SuperSYSDK", "switch account");
				// Uses the same three-field format as the login result.
				String switchData = "NULL|" + name + "|" + token;
				UnityPlayer.UnitySendMessage(mGoName,"OnSwitchAccountCompleted", switchData);
			}
		});
	}

	/**
	 * Fills brand, model and OS release from Build. The device id comes from TelephonyManager,
	 * which needs the phone-state permission.
	 */
	private void getMobileModel(DeviceInfo deviceInfo) {
		deviceInfo.MobileBrand = Build.BRAND;
		deviceInfo.MobileModel = Build.MODEL;
		deviceInfo.OSVesion = Build.VERSION.RELEASE;
		deviceInfo.UUID = ((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	private void getResolution(DeviceInfo deviceInfo) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// ScreenDpi receives the logical density scale factor, for example 2.0, not a
		// dots-per-inch count.
		deviceInfo.ScreenDpi = dm.density;
		deviceInfo.ScreenW = dm.widthPixels;
		deviceInfo.ScreenH = dm.heightPixels;
	}

	/**
	 * Reads only the first two lines of /proc/cpuinfo. The type is every whitespace-separated
	 * token of line one from index 2 on, each followed by a space, so "Processor : ARMv7 rev 1"
	 * gives "ARMv7 rev 1 ". The frequency is token 2 of line two. On an IOException both fields
	 * stay empty strings.
	 */
	private void getCpuInfo(DeviceInfo deviceInfo) {
		String[] cpuInfo = {"", ""};  //1-cpu型号  //2-cpu频率
		String[] tokens;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			tokens = reader.readLine().split("\\s+");
			for (int i = 2; i < tokens.length; i++) {
				cpuInfo[0] = cpuInfo[0] + tokens[i] + " ";
			}
			tokens = reader.readLine().split("\\s+");
			cpuInfo[1] += tokens[2];
			reader.close();
		} catch (IOException e) {
			Log.d("cpu info", "无法获取手机CPU信息");
		}
		Log.i("Unity", "cpuinfo:" + cpuInfo[0] + " " + cpuInfo[1]);
		deviceInfo.CpuType = cpuInfo[0];
		deviceInfo.CpuFrequency = cpuInfo[1];
	}

	/**
	 * Fills one DeviceInfo through the three helpers, then serializes it with
	 * Tools.parseObjToJson. A null or empty result is logged but still returned.
	 */
	public String getMobileInfo() {
		DeviceInfo deviceInfo = new DeviceInfo();
		getMobileModel(deviceInfo);
		getResolution(deviceInfo);
		getCpuInfo(deviceInfo);

		String jsonStr = Tools.parseObjToJson(deviceInfo);

		if (jsonStr == null || jsonStr.isEmpty()) {
			Log.d("mobile info", "无法获取设备信息");
		}
		return jsonStr;
	}

	public int getChannelType() {
		return 6522;
	}

	public void onCreate() {
	}

	public void onStart() {
		SuperSYSDK.getInstance().onStart();
	}

	public void onResume() {
		SuperSYSDK.getInstance().onResume();
	}

	public void onPause() {
		SuperSYSDK.getInstance().onPause();
	}

	public void onStop() {
		SuperSYSDK.getInstance().onStop();
	}

	public void onRestart() {
		SuperSYSDK.getInstance().onRestart();
	}

	/**
	 * After this, mActivity is null until init runs again, so login, pay, onQuit and exit need a
	 * fresh init first.
	 */
	public void onDestroy() {
		SuperSYSDK.getInstance().onDestroy();

		mActivity = null;
	}

	public void onQuit() {
		mActivity.finish();
	}

	public void onBackPressed() {
		SuperSYSDK.getInstance().onBackPressed();
	}

	public void onNewIntent(Intent intent) {
		SuperSYSDK.getInstance().onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SuperSYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	public void onLogin() {
		SuperSYSDK.getInstance().login(mActivity);
	}

	/**
	 * Sends OnLogoutCompleted right away, apart from the listener's onLogout callback, which sends
	 * the same message.
	 */
	public void onLogout() {
		SuperSYSDK.getInstance().logout();
		UnityPlayer.UnitySendMessage(mGoName,"OnLogoutCompleted", YES);
	}

	/**
	 * role_level and role_coinNum go through Integer.parseInt, so non-numeric text throws
	 * NumberFormatException before the SDK is called. The double amount is narrowed back to float.
	 */
	public void onPay(String serverName, String serverID, String role_name,
					  String role_id, String role_coinNum, String vip, String role_level,
					  String order_id, String product_id, String product_name, String product_desc,
					  String extra, double money, int purchaseNumber, double item_price,
					  String item_name, String username, String invitationCode) {

		PayParams payParams = new PayParams();

		payParams.setServerId(serverID);					// 服务器ID
		payParams.setServerName(serverName);				//服务器名
		payParams.setRoleId(role_id);					// 角色ID
		payParams.setRoleName(role_name);					// 角色名
		payParams.setRoleLevel(Integer.parseInt(role_level));				// 角色等级
		payParams.setVip(vip);
		payParams.setProductId(product_id);				// 商品id
		payParams.setProductName(product_name);			// 商品名称
		payParams.setProductDesc(product_desc);		// 商品描述
		payParams.setCoinNum(Integer.parseInt(role_coinNum));			// 游戏货币数量
		payParams.setBuyNum(purchaseNumber);
		payParams.setPrice((float) money); // 支付金额
		payParams.setExtension(username);

		SuperSYSDK.getInstance().pay(mActivity, payParams);
	}

	/**
	 * dataType and serverID must be integer text. When dataType is 1, only type, server id and
	 * server name are set. Any other type also parses the role coins and the two times as numbers,
	 * and any parse failure throws before anything is submitted.
	 */
	public void setGameRoleInfo(String serverID, String serverName, String roleId, String roleName, String roleCoins, String roleLevel, String dataType, String vip, String moneyNum, String extraInfo, String createTime, String levelUpTime, String userId, boolean isSubmit) {
		UserExtraData data = new UserExtraData();

		data.setDataType(Integer.parseInt(dataType));
		data.setServerID(Integer.parseInt(serverID));
		data.setServerName(serverName);

		if (Integer.parseInt(dataType)!=1){
            data.setRoleID(roleId);
            data.setRoleName(roleName);
            data.setRoleLevel(roleLevel);
            data.setMoneyNum(Integer.parseInt(roleCoins));
            data.setRoleCreateTime(Long.parseLong(createTime));
            data.setRoleLevelUpTime(Long.parseLong(levelUpTime));
            data.setVip(vip);
        }

		SuperSYSDK.getInstance().submitExtraData(data);
	}

	public void exit() {
		// The SDK decides whether the game's own confirm dialog is needed. It calls onGameExit,
		// which shows a dialog built on mActivity.
		SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
			@Override
			public void onGameExit() {
				// 对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("同福客栈");
				builder.setMessage("是否退出游戏？");
				// Cancelable, so the back key closes the dialog without exiting, just as the empty
				// Cancel handler does.
				builder.setCancelable(true);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 退出
								mActivity.finish();
								// Ends the whole process right after finish() has been requested.
								System.exit(0);
							}
						});
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder.show();
			}
		});
	}
}
