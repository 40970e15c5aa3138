// Stand-in for the UC game SDK (sign-in and billing with its own screens; not served by any registry).
// It shows no UI: each call logs what it was given under the tag "UCGameSdk" and answers with the
// event a real SDK would send, later, on the main thread, to the receivers registered by then.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean inited;
    private String sid;
    private boolean exitDialogOpen;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Event 1 for a game id above 0, else 2. A new init starts with no login open. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        given("initSdk", activity, params);
        Object gameParams = params == null ? null : params.get("gameParams");
        inited = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
        sid = null;
        if (inited) {
            sendEvent(1, null);
        } else {
            sendEvent(2, "gameParams 中的游戏id无效");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready("login", activity, params);
        sid = UUID.randomUUID().toString();
        sendEvent(4, sid);
    }

    /** Billing is not had here: the pay page closes without payment. */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready("pay", activity, params);
        sendEvent(8, new OrderInfo());
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        ready("submitRoleData", activity, params);
    }

    /** The exit dialog: the player confirms it a second after it opens, unless event 16 closed it. */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready("exit", activity, params);
        exitDialogOpen = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (exitDialogOpen) {
                exitDialogOpen = false;
                sendEvent(15, "退出游戏");
            }
        }, 1000);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready("logout", activity, params);
        if (sid != null) {
            sid = null;
            sendEvent(13, null);
        } else {
            sendEvent(14, "未登录");
        }
    }

    /**
     * Sends an event as the SDK's own screens would (16: the player keeps playing at the exit
     * dialog, 23: the float button asks for an account switch, 5: a login fails).
     */
    public void sendEvent(int event, Object arg) {
        if (event == 16) {
            exitDialogOpen = false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : receivers) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        method.setAccessible(true);
                        try {
                            if (method.getParameterCount() == 0) {
                                method.invoke(receiver);
                            } else {
                                method.invoke(receiver, arg);
                            }
                        } catch (ReflectiveOperationException e) {
                            Log.e(TAG, "event " + event, e);
                        }
                    }
                }
            }
        });
    }

    private void given(String call, Activity activity, SDKParams params) throws AliLackActivityException {
        Log.i(TAG, call + " " + params);
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void ready(String call, Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        given(call, activity, params);
        if (!inited) {
            throw new AliNotInitException();
        }
    }
}
