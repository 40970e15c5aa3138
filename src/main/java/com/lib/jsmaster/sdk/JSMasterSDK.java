/*
 * Adapts the UC channel wrapper ChannelUc to the JSMasterBaseSDK interface the game calls.
 * Requests flow down: the overridden entry points call the matching ChannelUc method. Results flow
 * back through the callback adapter, which turns ActionCode results into calls on the stored game
 * callbacks. Login and pay also pass through the base class's onGotUserInfo and onGotOrderInfo, to
 * trade the channel sid for a user token and to obtain a signed order. The token and accountId
 * kept from a successful login are what the pay flow sends, so login must finish before pay.
 */
package com.lib.jsmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jsgame.master.api.JSMasterBaseSDK;
import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.pay.JSMasterGotPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.jsgame.master.utils.LogUtil;
import com.lib.csmaster.sdk.ActionCode;
import com.lib.csmaster.sdk.ChannelResultCallback;
import com.lib.csmaster.sdk.ChannelUc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JSMasterSDK extends JSMasterBaseSDK {
    private static JSMasterSDK masterSDk;

    private final String CHANNEL_NAME = "aligame";
    private String token;
    private String accountId;

    private boolean fromLogin=false;


    private JSMasterCallBack<JSMasterGotUserInfo> floatCallBack;
    /**
     * Set by logout and read only on LOGOUT success.
     */
    private JSMasterCallBack<String> logoutCallBack;
    /**
     * Set by setFloatViewSwitchAccountListener; it receives both the channel's account switch
     * request and LOGOUT failures as error -1000103.
     */
    private JSMasterCallBack<JSMasterGotUserInfo> switchCallBack;

    private boolean isInit = false;


    public JSMasterSDK() {
    }

    /**
     * Handed to ChannelUc.init in initGameActivity; every ChannelUc result for this game passes
     * through these two methods.
     */
    ChannelResultCallback callback = new ChannelResultCallback() {
        @Override
        public void onSuccess(ActionCode actionCode, Object obj) {
            switch (actionCode) {
                case INIT:
                    if (initCallBack != null) {
                        Log.e("mengwan libMaster", "555555555");
                        initCallBack.onSuccess();
                    }
                    Log.e("mengwan libMaster", "666666666666");
                    break;
                case LOGIN:
                    // For LOGIN, obj is the map with the sid built by ChannelUc's login handler.
                    masterLogin(obj);
                    break;
                case PURCHASE:
                    payCallBack.onSuccess((Bundle) obj);
                    break;
                case LOGOUT:
                    if (logoutCallBack != null) {
                        logoutCallBack.onSuccess("注销成功");
                    }
                    break;
                case EXIT:
                    if (quitCallBack != null) {
                        LogUtil.d("退出成功");
                        // The order matters: the game is told to quit first, then the Activity is
                        // finished, the home screen is launched, and the process is killed, so no
                        // code after killProcess should be expected to run.
                        quitCallBack.quit();

                        mActivity.finish();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    break;
                case SWITCH:
                    // Runs the switch callback on mActivity's UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (switchCallBack != null) {
                                LogUtil.e("mengwan libMaster", "uc 通知游戏退出当前账号");
                                switchCallBack.onFailed(new JSMasterErrorInfo(-1000103, "用户失效"));
                            } else {
                                LogUtil.e("mengwan libMaster", "uc switchCallBack == null");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(ActionCode actionCode, int code, String msg) {
            switch (actionCode) {
                case INIT:
                    if (initCallBack != null) {
                        initCallBack.onFail();
                        Log.e("mengwan libMaster", "7777777");
                    }
                    Log.e("mengwan libMaster", "88888888888");
                    break;
                case LOGIN:
                    // Only -100101 maps to a cancel; for example, ChannelUc's -100100 becomes
                    // -100103.
                    if (code == -100101) {
                        loginCallBack.onFailed(new JSMasterErrorInfo(-100101, "登陆取消"));
                    } else {
                        loginCallBack.onFailed(new JSMasterErrorInfo(-100103, "登录失败"));
                    }
                    break;
                case PURCHASE:
                    // The channel's code and message are dropped, so every pay failure reaches the
                    // game as -100201.
                    payCallBack.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
                    break;
                case LOGOUT:
                    if (switchCallBack != null) {
                        switchCallBack.onFailed(new JSMasterErrorInfo(-1000103, "用户失效"));
                    }
                    break;
                case EXIT:
                    if (quitCallBack != null) {
                        quitCallBack.cancel();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    public static JSMasterSDK getInstance() {
        if (masterSDk == null) {
            synchronized (JSMasterSDK.class) {
                if (masterSDk == null) {
                    masterSDk = new JSMasterSDK();
                }
            }
        }
        return masterSDk;
    }

    /**
     * 用渠道登录结果换取用户信息
     */
    private void masterLogin(Object obj) {
        if (obj == null) {
            return;
        }
        // Unchecked cast; ChannelUc sends a HashMap<String, String> holding the sid.
        Map<String, String> loginMap = (Map<String, String>) obj;
        onGotUserInfo(mActivity, getChannelName(), loginMap, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo gotUserInfo) {
                // token and accountId are kept for channelPay; the accountId comes from getExtra
                // and is also set as the channel uid.
                token = gotUserInfo.getToken();
                accountId = gotUserInfo.getExtra();
                gotUserInfo.setChanenelUid(accountId);
                loginCallBack.onSuccess(gotUserInfo);
            }

            @Override
            public void onFailed(JSMasterErrorInfo errorInfo) {
                // The error from the user-info exchange is passed on unchanged.
                loginCallBack.onFailed(errorInfo);
            }
        });
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return true;
    }

    @Override
    public String[] getConfigKeys() {
        // gameid is read back from the SDK config map by onCreate and channelPay.
        return new String[]{"gameid"};
    }


    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
        // Hands ChannelUc the adapter above; this must run before onCreate, login or pay.
        ChannelUc.getInstance().init(activity, callback);
    }

    @Override
    public void initGameActivity(Activity activity, JSMasterInitCallBack initCallBack) {
        super.initGameActivity(activity, initCallBack);
        // Calls the one-argument overload, which calls the base one-argument method and then
        // ChannelUc.init.
        initGameActivity(activity);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // context must be an Activity, and gameid must be a numeric string; otherwise the cast or
        // Integer.valueOf throws a ClassCastException or NumberFormatException.
        ChannelUc.getInstance().onCreate((Activity) context, Integer.valueOf((String) configInfo.getSdkConfigMap().get("gameid")), masterConfig.isLandscape());
    }


    @Override
    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        super.login(context, callBack);
        // Uses the stored mActivity rather than the context that was passed in.
        ChannelUc.getInstance().channelLogin(mActivity);
    }

    /**
     * 支付
     */
    @Override
    public void doPayBySDK(Context context, JSMasterCpPayInfo masterCpPayInfo, JSMasterCallBack<Bundle> masterPayCallBack) {


        // Only when timeOut(startTime) is true does the request go ahead; otherwise it is logged
        // and dropped, and masterPayCallBack is never called.
        if (timeOut(startTime)) {
            super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);

            channelPay(masterCpPayInfo);
        } else {
            Log.e("mengwan libMaster", "支付操作频繁");
        }

    }

    private void channelPay(JSMasterCpPayInfo masterCpPayInfo) {
        Map<String, Object> payMap = new HashMap<>();
        // accountId is the value saved by masterLogin; before a successful login it is null.
        payMap.put("accountId", accountId);
        payMap.put("amount", masterCpPayInfo.getAmount());
        payMap.put("gameId", configInfo.getSdkConfigMap().get("gameid"));

        onGotOrderInfo(mActivity, getChannelName(), token, masterCpPayInfo, payMap, new JSMasterCallBack<JSMasterGotPayInfo>() {
            @Override
            public void onSuccess(JSMasterGotPayInfo gotPayInfo) {
                Map<String, String> paramMap = new HashMap<>();
                try {
                    // The order's ext field must be JSON; a parse failure jumps to the catch
                    // below.
                    JSONObject json = new JSONObject(gotPayInfo.getExt());
                    paramMap.put("notifyUrl", gotPayInfo.getNotify_url());
                    paramMap.put("amount", masterCpPayInfo.getAmount());
                    paramMap.put("cpOrderId", gotPayInfo.getOrderId());
                    paramMap.put("accountId", accountId);
                    paramMap.put("callbackInfo", gotPayInfo.getExtra());
                    // getString throws JSONException when the sign key is missing, which also
                    // lands in the catch.
                    String sign = json.getString("sign");
                    paramMap.put("sign", sign);
                    // ChannelUc adds signType MD5 and sends these values to the UC SDK.
                    ChannelUc.getInstance().channelPay(mActivity, paramMap);
                }catch (Exception e){
                    // Any exception here is only logged, and payCallBack gets no result.
                    Log.e("mengwan libMaster",e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(JSMasterErrorInfo errorInfo) {
                // An error from order creation is passed to the game unchanged.
                payCallBack.onFailed(errorInfo);
            }
        });
    }

    /**
     * 上传角色信息
     */
    @Override
    public void submitUserInfo(Context context, JSMasterGameAction jsMasterGameAction, JSMasterPlatformSubUserInfo jsMasterPlatformSubUserInfo) {
        super.submitUserInfo(context, jsMasterGameAction, jsMasterPlatformSubUserInfo);

        // ENTER_SERVER, CREATE_ROLE and LEVEL_UP each upload the role data; any other action
        // uploads nothing.
        if (jsMasterGameAction == JSMasterGameAction.ENTER_SERVER) {
            uploadUserData(jsMasterPlatformSubUserInfo, 1);
        } else if (jsMasterGameAction == JSMasterGameAction.CREATE_ROLE) {
            uploadUserData(jsMasterPlatformSubUserInfo, 2);
        } else if (jsMasterGameAction == JSMasterGameAction.LEVEL_UP) {
            uploadUserData(jsMasterPlatformSubUserInfo, 3);
        }
    }


    private void uploadUserData(JSMasterPlatformSubUserInfo jsMasterPlatformSubUserInfo, int action) {
        Map<String, String> userInfoMap = new HashMap<>();

        userInfoMap.put("roleId", jsMasterPlatformSubUserInfo.getRoleId());
        userInfoMap.put("roleLevel", jsMasterPlatformSubUserInfo.getGameLevel());
        userInfoMap.put("roleName", jsMasterPlatformSubUserInfo.getRoleName());
        userInfoMap.put("zoneId", jsMasterPlatformSubUserInfo.getZoneId());
        userInfoMap.put("zoneName", jsMasterPlatformSubUserInfo.getZoneName());
        // The empty-string concatenation turns roleCTime into a String, whatever its type.
        userInfoMap.put("roleCTime", "" + jsMasterPlatformSubUserInfo.getRoleCTime());
        ChannelUc.getInstance().submitUserInfoData(mActivity, userInfoMap);
    }


    /**
     * 浮标回调
     */
    @Override
    public void setFloatViewSwitchAccountListener(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        super.setFloatViewSwitchAccountListener(context, callBack);
        // Stored so that the SWITCH and LOGOUT-failure branches of the adapter can reach the game.
        switchCallBack = callBack;
    }


    /**
     * 退出
     */
    @Override
    public void quit(Context context, JSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        // Stored before calling quitGame so that the EXIT handlers find it when the result comes
        // back.
        this.quitCallBack = quitCallBack;
        ChannelUc.getInstance().quitGame(mActivity);
    }

    /**
     * 注销账号
     */
    @Override
    public void logout(Context context, JSMasterCallBack<String> callBack) {
        LogUtil.i("==========logout==========");
        // Stored before calling logOut so that the LOGOUT success branch can report to it.
        logoutCallBack = callBack;
        ChannelUc.getInstance().logOut(mActivity);

    }

    /**
     * --------------------------------------------------------
     * onResume、onStart等
     * --------------------------------------------------------
     */

    @Override
    public void onStart(Context context) {
        super.onStart(context);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }


    @Override
    public void onResume(Context context) {
        super.onResume(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void destroySDK(Context context) {
        // The ChannelUc receiver is unregistered before the base-class teardown runs.
        ChannelUc.getInstance().destroySDK();
        super.destroySDK(context);
    }

    @Override
    public void onDestroy(Context context) {
        // Same order as destroySDK: the receiver is unregistered first, then the base class runs.
        ChannelUc.getInstance().onDestroy();
        super.onDestroy(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 渠道版本
     */
    @Override
    public String getPlatformVersion() {
        return "9.3.5.6";
    }
    @Override
    public String getUsername() {
        // Always returns an empty string.
        return "";
    }
}
