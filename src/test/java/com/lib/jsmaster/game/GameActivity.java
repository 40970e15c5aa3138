/*
 * Drives the library the way a game would: on creation it initialises through JSMasterSDK, starts
 * login only from the init success callback, and reports the role entering a server only from the
 * login success callback. buy and logout are public so a test or launcher can start them, and a
 * back press hands the exit decision to the SDK. The Activity lifecycle callbacks are forwarded to
 * the same JSMasterSDK singleton. Every result is logged under TAG, and the tests read those lines
 * back to check what happened.
 */
package com.lib.jsmaster.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;

/**
 * The example game: it starts the library through JSMasterSDK as a game does, and logs every
 * result it gets under the tag "Game".
 */
public class GameActivity extends Activity {

    public static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login is nested in the init success callback, so it cannot start before init succeeds.
        // On init failure nothing else is attempted, and initWithGameIdZeroFails expects "init
        // onFail" to be the only game log line.
        JSMasterSDK.getInstance().initGameActivity(this, new JSMasterInitCallBack() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init onSuccess");
                JSMasterSDK.getInstance().login(GameActivity.this, new JSMasterCallBack<JSMasterGotUserInfo>() {
                    @Override
                    public void onSuccess(JSMasterGotUserInfo userInfo) {
                        // getChanenelUid is called as spelled; the tests expect the uid to be 16
                        // lowercase hex characters.
                        Log.i(TAG, "login onSuccess token=" + userInfo.getToken() + " uid=" + userInfo.getChanenelUid());
                        // Role data is sent only after a successful login. roleDataReachesUc
                        // expects these fixed sample values in UC's submitRoleData log as roleId,
                        // roleName, roleLevel, zoneId, zoneName and roleCTime.
                        JSMasterSDK.getInstance().submitUserInfo(GameActivity.this, JSMasterGameAction.ENTER_SERVER,
                                new JSMasterPlatformSubUserInfo("1001", "勇者", "12", "3", "三区", 1700000000L));
                    }

                    @Override
                    public void onFailed(JSMasterErrorInfo errorInfo) {
                        failed("login", errorInfo);
                    }
                });
            }

            @Override
            public void onFail() {
                Log.i(TAG, "init onFail");
            }
        });
        // Forwarded only after initGameActivity has been given this activity and the init
        // callback.
        JSMasterSDK.getInstance().onCreate(this);
        // Account-switch results arrive through a logged callback named "switch". The tests expect
        // a UC switch event to appear as "switch onFailed -1000103 …".
        JSMasterSDK.getInstance().setFloatViewSwitchAccountListener(this, logged("switch"));
    }

    /**
     * The amount is passed through as a string such as "6.00".
     */
    public void buy(String amount) {
        JSMasterSDK.getInstance().doPayBySDK(this, new JSMasterCpPayInfo(amount), logged("pay"));
    }

    public void logout() {
        JSMasterSDK.getInstance().logout(this, logged("logout"));
    }

    /**
     * super is not called, so a back press does not finish the activity by itself. The tests
     * expect a confirmed quit to finish it and end the process, and a cancel to leave it running.
     */
    @Override
    public void onBackPressed() {
        JSMasterSDK.getInstance().quit(this, new JSMasterQuitCallBack() {
            @Override
            public void quit() {
                Log.i(TAG, "quit quit");
            }

            @Override
            public void cancel() {
                Log.i(TAG, "quit cancel");
            }
        });
    }

    /**
     * Static and generic so one logger serves every result type; T is inferred at each call site
     * (String for logout, user info for switch). A success logs the result's toString, so a null
     * result prints "name onSuccess null".
     */
    public static <T> JSMasterCallBack<T> logged(String name) {
        return new JSMasterCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                Log.i(TAG, name + " onSuccess " + result);
            }

            @Override
            public void onFailed(JSMasterErrorInfo errorInfo) {
                failed(name, errorInfo);
            }
        };
    }

    /**
     * Shared by the login callback and logged, so every failure line has the "name onFailed code
     * msg" shape the tests match, e.g. "login onFailed -100104 sid 为空".
     */
    private static void failed(String name, JSMasterErrorInfo errorInfo) {
        Log.i(TAG, name + " onFailed " + errorInfo.getCode() + " " + errorInfo.getMsg());
    }

    @Override
    protected void onStart() {
        super.onStart();
        JSMasterSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSMasterSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JSMasterSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JSMasterSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JSMasterSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JSMasterSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSMasterSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * The SDK is told before super.onDestroy, the reverse of the other lifecycle methods, which
     * call super first.
     */
    @Override
    protected void onDestroy() {
        JSMasterSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
