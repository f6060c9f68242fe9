/*
 * Stand-in for the channel SDK's exit listener: onGameExit asks the game to confirm the exit.
 */
package com.ssy185.sdk;

public interface SuperSYExitListener {
    void onGameExit();
}
