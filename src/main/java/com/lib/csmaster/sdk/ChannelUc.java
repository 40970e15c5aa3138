/*
 * Wraps the UC game SDK behind one process-wide instance. init stores the result callback and the
 * SDK handle, onCreate starts SDK initialization and registers the event receiver, and the action
 * methods (login, pay, role data, exit, logout) call into the SDK. Most outcomes come back later
 * through the receiver's subscribed handlers, which turn SDK events into ActionCode results on the
 * stored ChannelResultCallback; a few synchronous exceptions are reported directly. init must run
 * first, because onCreate, login, role data, exit, logout and unregistering use the handle it
 * stores, and the handlers use its callback.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.util.HashMap;
import java.util.Map;

public class ChannelUc {

    private static final String TAG = ChannelUc.class.getSimpleName();

    private String uid;
    private boolean inited;

    Map<String, String> loginMap = new HashMap<>();
    private UCGameSdk ucGameSdk;
    private ChannelResultCallback callback;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ChannelUc channelUc;

    public static final String KEY_ORDER_ID ="key_order_id";

    private ChannelUc() {
    }

    public static ChannelUc getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // makes sure two racing threads still create only one instance.
        if (channelUc == null) {
            synchronized (ChannelUc.class) {
                if (channelUc == null) {
                    channelUc = new ChannelUc();
                }
            }
        }
        return channelUc;
    }

    private String mOpenId = "";

    public String getChannelSdkVersion(){
        return "9.6.1.1";
    }

    /**
     * 初始化
     */
    public void init(Activity mActivity, ChannelResultCallback callback) {
        // Only stores references; SDK initialization itself starts in onCreate.
        this.callback = callback;
        ucGameSdk = UCGameSdk.defaultSdk();

    }

    public void onCreate(Activity activity, int gameId, boolean isLand) {
        ucSdkInit(activity, gameId, isLand);
        // The receiver is registered just after initSdk is called; INIT success or failure reaches
        // the callback only from the event 1 and event 2 handlers, not from this method.
        ucGameSdk.registerSDKEventReceiver(receiver);
    }

    private void ucSdkInit(Activity activity, int gameId, boolean isLand) {
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        // isLand true gives LANDSCAPE, false gives PORTRAIT.
        if (isLand) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", false);

        try {
            ucGameSdk.initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            // A missing-Activity failure is only printed; no INIT failure is sent to the callback
            // from here.
            e.printStackTrace();
        }
    }


    /**
     * 登录
     */
    public void channelLogin(Activity context) {
        Log.e(TAG, "-----------channelLogin---------");
        try {
            // The result arrives through the receiver: the event 4 handler sends LOGIN success
            // with a map holding the sid, and the event 5 handler sends LOGIN failure.
            ucGameSdk.login(context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            // Sent as -100100; JSMasterSDK maps every LOGIN code except -100101 to -100103.
            callback.onFailure(ActionCode.LOGIN, -100100, "未初始化");
        }
    }

    /**
     * 支付
     */
    public void channelPay(Activity mActivity, Map<String, String> purchaseMap) {
        // A null or empty map returns without any callback, so the caller gets no pay result at
        // all.
        if(purchaseMap == null){
            return;
        }
        if(purchaseMap.isEmpty()){
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("callbackInfo", purchaseMap.get("callbackInfo"));
        paramMap.put("notifyUrl", purchaseMap.get("notifyUrl"));
        paramMap.put("amount", purchaseMap.get("amount"));
        paramMap.put("cpOrderId", purchaseMap.get("cpOrderId"));
        paramMap.put("accountId", purchaseMap.get("accountId"));
        // signType is always MD5; the sign value is copied from the caller's map and is not
        // computed here.
        paramMap.put("signType", "MD5");
        SDKParams sdkParams = new SDKParams();
        sdkParams.putAll(paramMap);
        sdkParams.put("sign", purchaseMap.get("sign"));

        try {
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            // JSMasterSDK reports every PURCHASE failure as -100201, so this -1 reaches the game
            // as -100201.
            callback.onFailure(ActionCode.PURCHASE, -1, "未初始化");
        }
    }

    /**
     * 上传用户信息
     */

    public void submitUserInfoData(Activity activity, Map<String, String> userInfoMap) {
        // Keys absent from userInfoMap are put as null values, because Map.get returns null for
        // them.
        SDKParams params = new SDKParams();
        params.put("roleId", userInfoMap.get("roleId"));
        params.put("roleName", userInfoMap.get("roleName"));
        params.put("roleLevel", userInfoMap.get("roleLevel"));
        params.put("roleCTime", userInfoMap.get("roleCTime"));
        params.put("zoneId", userInfoMap.get("zoneId"));
        params.put("zoneName", userInfoMap.get("zoneName"));

        try {
            // Both failures are only printed; the caller gets no result for role data.
            ucGameSdk.submitRoleData(activity, params);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出
     */
    public void quitGame(Activity mActivity) {
        try {
            // The outcome arrives through the receiver: the event 15 handler sends EXIT success
            // with 0, and the event 16 handler sends EXIT failure.
            ucGameSdk.exit(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    public void logOut(Activity mActivity) {
        try {
            // Catches every Exception and only prints it; success is reported by the event 13
            // handler.
            ucGameSdk.logout(mActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 销毁
     */
    public void destroySDK() {
        // destroySDK and onDestroy both unregister the receiver. It is kept, so a later onCreate
        // registers it again.
        ucGameSdk.unregisterSDKEventReceiver(receiver);
    }


    public boolean hadPlatformQuitUI() {
        // Always true.
        return true;
    }

    /**
     * SDK 事件回调
     */
    private SDKEventReceiver receiver = new SDKEventReceiver() {

        // 初始化回调
        @Subscribe(event = 1)
        private void onInitSucc() {
            // inited is written only by the two init handlers.
            inited = true;
            Log.e(TAG, "初始化成功");
            callback.onSuccess(ActionCode.INIT,"初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            inited = false;
            Log.e(TAG, "初始化失败");
            callback.onFailure(ActionCode.INIT,-1,"初始化失败");
        }


        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // A fresh map is built for each login and holds only the key sid;
            // JSMasterSDK.masterLogin casts it back to Map<String, String>.
            HashMap<String, String> loginMap = new HashMap<String, String>();

            loginMap.put("sid", sid);
            callback.onSuccess(ActionCode.LOGIN, loginMap);
        }
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            // The SDK's message is passed through with the same -100100 code that channelLogin
            // uses.
            callback.onFailure(ActionCode.LOGIN,-100100,msg);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.e(TAG, "注销成功");
            callback.onSuccess(ActionCode.LOGOUT, "注销成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            // A logout failure is only logged; no result reaches the callback.
            Log.e(TAG, "注销失败");
        }

        @Subscribe(event = 15)
        private void onExitSucc(String desc) {
            callback.onSuccess(ActionCode.EXIT, 0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            // Declining to exit is sent as EXIT failure, which JSMasterSDK turns into
            // quitCallBack.cancel().
            callback.onFailure(ActionCode.EXIT, -1, "继续游戏");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Order creation and closing the pay page are only logged. The only PURCHASE result
            // sent from this class is the failure of a pay before init.
            Log.e(TAG, "生成订单成功");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Log.e(TAG, "支付页面关闭");
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(OrderInfo orderInfo) {
            Log.e(TAG, "切换账号");
            // An account switch request is sent as SWITCH success with an empty string;
            // JSMasterSDK reports it to the float-view callback as an invalid user.
            callback.onSuccess(ActionCode.SWITCH, "");
        }


    };

    /**
     * Activity周期生命
     */
    public void onDestroy() {
        // Unregisters the same receiver instance that onCreate registered.
        ucGameSdk.unregisterSDKEventReceiver(receiver);
    }
}
