/*
 * Runs each library job through GameActivity under Robolectric and checks two kinds of evidence:
 * the game's log lines under GameActivity.TAG, and UCGameSdk's log of what each call was given.
 * Results arrive as posts to the main looper, so every read goes through logs, which first
 * advances that looper by two seconds. Before each test both singletons are cleared by reflection,
 * and after each test ChannelUc's onDestroy runs. Player actions on UC's side are injected with
 * UCGameSdk.defaultSdk().sendEvent.
 */
package com.lib.jsmaster.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.lib.csmaster.sdk.ChannelUc;
import com.lib.jsmaster.game.GameActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Each job of the library, run as the example game runs it; UC's side is read from its log lines. */
@RunWith(RobolectricTestRunner.class)
public class JSMasterSDKTest {

    /**
     * Kept so the lifecycle test can drive the same activity step by step after start().
     */
    private ActivityController<GameActivity> game;

    /** ChannelUc and JSMasterSDK are singletons: each test starts with new ones. */
    @Before
    public void newSingletons() throws Exception {
        // The private static fields are looked up by name, so renaming either one makes every test
        // fail with NoSuchFieldException.
        for (Field field : new Field[]{ChannelUc.class.getDeclaredField("channelUc"), JSMasterSDK.class.getDeclaredField("masterSDk")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void unregister() {
        ChannelUc.getInstance().onDestroy();
    }

    private GameActivity start() {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        return game.get();
    }

    /**
     * Two seconds of idling runs every posted event, including the exit dialog's one-second
     * delayed confirmation. Each call returns the whole log so far, not only the new lines, which
     * is why later tests use get or subList.
     */
    private static List<String> logs(String tag) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The trailing space keeps one call name from matching a longer one. The assertion fails,
     * listing the matches, if the call was logged zero times or more than once.
     */
    private static String uc(String call) {
        List<String> calls = logs("UCGameSdk").stream().filter(msg -> msg.startsWith(call + " ")).collect(Collectors.toList());
        assertEquals(calls.toString(), 1, calls.size());
        return calls.get(0);
    }

    @Test
    public void initPassesGameIdAndOrientationToUcAndReportsSuccess() {
        start();
        assertTrue(uc("initSdk").contains("gameParams=ParamInfo{gameId=123, orientation=LANDSCAPE}"));
        assertTrue(logs(GameActivity.TAG).contains("init onSuccess"));
    }

    @Test
    public void initWithGameIdZeroFails() throws Exception {
        // The written file holds gameid=0 and no landscape key, so orientation falls back to
        // PORTRAIT.
        File dir = Files.createTempDirectory("game").toFile();
        Files.write(new File(dir, "jsmaster_config.properties").toPath(), "gameid=0\n".getBytes());
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // With a null parent, this loader can find only the temp directory's file, so the base
        // SDK's getResourceAsStream reads that config instead of the usual one.
        thread.setContextClassLoader(new URLClassLoader(new URL[]{dir.toURI().toURL()}, null));
        try {
            start();
        } finally {
            // Restored in finally so later tests load the normal config even if start throws.
            thread.setContextClassLoader(loader);
        }
        assertTrue(uc("initSdk").contains("gameParams=ParamInfo{gameId=0, orientation=PORTRAIT}"));
        assertEquals(List.of("init onFail"), logs(GameActivity.TAG));
    }

    @Test
    public void loginGivesTokenWithAccountIdAsChannelUidAndPassesFailuresOn() {
        start();
        // get(1) is the line after "init onSuccess". The uid is the first 16 hex digits of an MD5
        // that the base SDK's onGotUserInfo computes from the channel name and sid.
        assertTrue(logs(GameActivity.TAG).get(1).matches("login onSuccess token=\\S+ uid=[0-9a-f]{16}"));
        // Event 5 is a UC login failure. Event 4 carries the sid, so an empty string reaches the
        // base SDK's empty-sid check and gives -100104.
        UCGameSdk.defaultSdk().sendEvent(5, "网络异常");
        UCGameSdk.defaultSdk().sendEvent(4, "");
        assertEquals(List.of("login onFailed -100103 登录失败", "login onFailed -100104 sid 为空"), logs(GameActivity.TAG).subList(2, 4));
    }

    @Test
    public void purchaseSendsTheSignedOrderToUcAndDropsARepeat() {
        GameActivity activity = start();
        // Cuts the uid out of the login line so the pay parameters can be checked against it.
        String uid = logs(GameActivity.TAG).get(1).replaceAll(".* uid=", "");
        // Two buys in a row: uc("pay") requires exactly one pay call at UC, and the second is
        // expected to be refused with a "支付操作频繁" log under the library's tag.
        activity.buy("6.00");
        activity.buy("6.00");
        String pay = uc("pay");
        // callbackInfo starts with the game id and an underscore, as the base SDK's onGotOrderInfo
        // builds extra. notifyUrl is built from the channel name "aligame".
        for (String field : new String[]{"accountId=" + uid, "amount=6.00", "signType=MD5", "notifyUrl=http://localhost/aligame/notify", "callbackInfo=123_"}) {
            assertTrue(pay, pay.contains(field));
        }
        // cpOrderId is a UUID with its dashes removed and sign is a zero-padded MD5; each is 32
        // lowercase hex characters.
        assertTrue(pay, pay.matches(".*cpOrderId=[0-9a-f]{32}.*") && pay.matches(".*sign=[0-9a-f]{32}.*"));
        assertTrue(logs("mengwan libMaster").contains("支付操作频繁"));
    }

    @Test
    public void beforeLoginPurchaseIsRefusedAndLogoutGivesNoResult() {
        // A plain Activity and the one-argument initGameActivity give no init callback, so no
        // login happens. The order request then has no token, and onGotOrderInfo answers -100202.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSMasterSDK sdk = JSMasterSDK.getInstance();
        sdk.initGameActivity(activity);
        sdk.onCreate(activity);
        sdk.doPayBySDK(activity, new JSMasterCpPayInfo("6.00"), GameActivity.logged("pay"));
        sdk.logout(activity, GameActivity.logged("logout"));
        assertEquals(List.of("pay onFailed -100202 未登录，无法下单"), logs(GameActivity.TAG));
        // UC's logout still runs and logs null params; with no sid it answers event 14, and the
        // game log is expected to show no logout result for it.
        assertEquals("logout null", uc("logout"));
    }

    @Test
    public void roleDataReachesUc() {
        start();
        String role = uc("submitRoleData");
        for (String field : new String[]{"roleId=1001", "roleName=勇者", "roleLevel=12", "roleCTime=1700000000", "zoneId=3", "zoneName=三区"}) {
            assertTrue(role, role.contains(field));
        }
        assertTrue(logs("JSMaster").contains("submitUserInfo " + JSMasterGameAction.ENTER_SERVER));
    }

    @Test
    public void logoutAfterQuitCancelledKeepsTheGameRunning() {
        GameActivity activity = start();
        activity.onBackPressed();
        // Event 16 closes UC's exit dialog before its one-second confirmation fires, so the quit
        // callback is expected to get cancel.
        UCGameSdk.defaultSdk().sendEvent(16, "继续游戏");
        // Drains the looper so the cancel is logged before logout starts.
        logs(GameActivity.TAG);
        activity.logout();
        // subList(2, 4) skips the "init onSuccess" and login lines.
        assertEquals(List.of("quit cancel", "logout onSuccess 注销成功"), logs(GameActivity.TAG).subList(2, 4));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quitConfirmedFinishesAndEndsTheProcess() {
        GameActivity activity = start();
        activity.onBackPressed();
        assertTrue(logs(GameActivity.TAG).contains("quit quit"));
        assertTrue(activity.isFinishing());
        // A confirmed quit is expected to open the home screen, finish the activity and kill the
        // process. ShadowProcess only records the kill, so the test JVM keeps running.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void accountSwitchTellsTheListener() {
        start();
        UCGameSdk.defaultSdk().sendEvent(23, null);
        assertTrue(logs(GameActivity.TAG).contains("switch onFailed -1000103 用户失效"));
    }

    @Test
    public void noResultAfterDestroySDK() {
        GameActivity activity = start();
        JSMasterSDK.getInstance().destroySDK(activity);
        // The same switch event must give no game result after destroySDK, while the base SDK's
        // "destroySDK" log line shows the call got through.
        UCGameSdk.defaultSdk().sendEvent(23, null);
        assertFalse(logs(GameActivity.TAG).contains("switch onFailed -1000103 用户失效"));
        assertTrue(logs("JSMaster").contains("destroySDK"));
    }

    @Test
    public void lifecycleReachesTheBaseSdkAndOnDestroyEndsResultsTillTheActivityIsRecreated() {
        GameActivity activity = start();
        Intent pick = new Intent("pick");
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        // Walks the activity through a result and every remaining lifecycle step, ending in
        // destroy, so each forwarding method runs at least once; the -1 expected below is
        // RESULT_OK.
        game.windowFocusChanged(true).newIntent(new Intent()).pause().stop().restart().start().resume().pause().stop().destroy();
        UCGameSdk.defaultSdk().sendEvent(23, null);
        assertTrue(logs("JSMaster").containsAll(List.of("onCreate", "onStart", "onResume", "onWindowFocusChanged true", "onNewIntent",
                "onActivityResult 7 -1", "onPause", "onStop", "onRestart", "onDestroy")));
        assertFalse(logs(GameActivity.TAG).contains("switch onFailed -1000103 用户失效"));
        // A new activity from start() is expected to bring switch results back.
        start();
        UCGameSdk.defaultSdk().sendEvent(23, null);
        assertTrue(logs(GameActivity.TAG).contains("switch onFailed -1000103 用户失效"));
    }

    @Test
    public void channelFacts() {
        start();
        JSMasterSDK sdk = JSMasterSDK.getInstance();
        assertEquals("aligame", sdk.getChannelName());
        assertEquals("9.3.5.6", sdk.getPlatformVersion());
        assertEquals("", sdk.getUsername());
        assertTrue(sdk.hadPlatformQuitUI());
        assertArrayEquals(new String[]{"gameid"}, sdk.getConfigKeys());
        assertEquals("9.6.1.1", ChannelUc.getInstance().getChannelSdkVersion());
    }
}
