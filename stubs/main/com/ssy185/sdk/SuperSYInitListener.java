/*
 * Stand-in for the channel SDK's listener of init, login, pay, logout and account switch results.
 */
package com.ssy185.sdk;

public interface SuperSYInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, String name, String token);

    void onPayResult(int code, String msg);

    void onLogout();

    void onSwitchAccount(String name, String token);
}
