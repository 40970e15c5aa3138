// Stand-in for the JSMaster base SDK (not served by any registry), with its login and order server:
// onGotUserInfo and onGotOrderInfo answer here, computed from their input, in place of that server.
package com.jsgame.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public abstract class JSMasterBaseSDK {

    /** The game's settings, shipped on its class path. */
    private static final String CONFIG_FILE = "jsmaster_config.properties";

    protected Activity mActivity;
    protected JSMasterInitCallBack initCallBack;
    protected JSMasterCallBack<JSMasterGotUserInfo> loginCallBack;
    protected JSMasterCallBack<Bundle> payCallBack;
    protected JSMasterQuitCallBack quitCallBack;
    protected long startTime;
    protected final ConfigInfo configInfo = new ConfigInfo();
    protected final MasterConfig masterConfig = new MasterConfig();

    protected static class ConfigInfo {
        private final Map<String, Object> sdkConfigMap = new HashMap<>();

        public Map<String, Object> getSdkConfigMap() {
            return sdkConfigMap;
        }
    }

    protected static class MasterConfig {
        private boolean landscape;

        public boolean isLandscape() {
            return landscape;
        }
    }

    public void initGameActivity(Activity activity) {
        mActivity = activity;
        Properties config = new Properties();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(CONFIG_FILE)) {
            if (in != null) {
                config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            LogUtil.e("JSMaster", CONFIG_FILE + ": " + e);
        }
        for (String key : getConfigKeys()) {
            configInfo.sdkConfigMap.put(key, config.getProperty(key));
        }
        masterConfig.landscape = Boolean.parseBoolean(config.getProperty("landscape"));
    }

    public void initGameActivity(Activity activity, JSMasterInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
        mActivity = activity;
    }

    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        LogUtil.d("login");
        loginCallBack = callBack;
    }

    public void doPayBySDK(Context context, JSMasterCpPayInfo cpPayInfo, JSMasterCallBack<Bundle> callBack) {
        LogUtil.d("doPayBySDK " + cpPayInfo.getAmount());
        payCallBack = callBack;
        startTime = System.currentTimeMillis();
    }

    /** True when more than two seconds have passed since start. */
    protected boolean timeOut(long start) {
        return System.currentTimeMillis() - start > 2000;
    }

    /** The server's login: a sid gives a new token and, as extra, the account id derived from it. */
    protected void onGotUserInfo(Activity activity, String channelName, Map<String, String> loginMap, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        String sid = loginMap == null ? null : loginMap.get("sid");
        if (sid == null || sid.isEmpty()) {
            callBack.onFailed(new JSMasterErrorInfo(-100104, "sid 为空"));
            return;
        }
        callBack.onSuccess(new JSMasterGotUserInfo(UUID.randomUUID().toString(), md5(channelName + sid).substring(0, 16)));
    }

    /** The server's order: refused without a token, else signed with the MD5 of its fields. */
    protected void onGotOrderInfo(Activity activity, String channelName, String token, JSMasterCpPayInfo cpPayInfo, Map<String, Object> payMap, JSMasterCallBack<JSMasterGotPayInfo> callBack) {
        LogUtil.d("onGotOrderInfo " + payMap);
        if (token == null) {
            callBack.onFailed(new JSMasterErrorInfo(-100202, "未登录，无法下单"));
            return;
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        String notifyUrl = "http://localhost/" + channelName + "/notify";
        String extra = payMap.get("gameId") + "_" + orderId;
        String sign = md5("accountId=" + payMap.get("accountId") + "&amount=" + cpPayInfo.getAmount()
                + "&callbackInfo=" + extra + "&cpOrderId=" + orderId + "&notifyUrl=" + notifyUrl);
        callBack.onSuccess(new JSMasterGotPayInfo(orderId, notifyUrl, extra, "{\"sign\":\"" + sign + "\"}"));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onCreate(Context context) {
        LogUtil.d("onCreate");
    }

    public void onStart(Context context) {
        LogUtil.d("onStart");
    }

    public void onPause(Context context) {
        LogUtil.d("onPause");
    }

    public void onResume(Context context) {
        LogUtil.d("onResume");
    }

    public void onNewIntent(Context context, Intent intent) {
        LogUtil.d("onNewIntent");
    }

    public void onStop(Context context) {
        LogUtil.d("onStop");
    }

    public void onRestart(Context context) {
        LogUtil.d("onRestart");
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged " + hasFocus);
    }

    public void submitUserInfo(Context context, JSMasterGameAction action, JSMasterPlatformSubUserInfo subUserInfo) {
        LogUtil.d("submitUserInfo " + action);
    }

    public void setFloatViewSwitchAccountListener(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        LogUtil.d("setFloatViewSwitchAccountListener");
    }

    public void destroySDK(Context context) {
        LogUtil.d("destroySDK");
    }

    public void onDestroy(Context context) {
        LogUtil.d("onDestroy");
    }

    public abstract void quit(Context context, JSMasterQuitCallBack quitCallBack);

    public abstract void logout(Context context, JSMasterCallBack<String> callBack);

    public abstract boolean hadPlatformQuitUI();

    public abstract String[] getConfigKeys();

    public abstract String getChannelName();

    public abstract String getPlatformVersion();

    public abstract String getUsername();
}
