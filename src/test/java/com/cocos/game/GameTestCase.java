/*
 * Before each test, the static object fields of IxvoVexGame and the SDK singletons are cleared and
 * ShadowLog is emptied. start() then builds AppActivity and takes it through Robolectric's
 * setup(). The helpers read logged messages by tag and count the lines containing a given text.
 * waitFor repeatedly idles the main looper until a condition holds or five seconds pass. login()
 * builds on it to drive a complete UC login.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixvovex.library.IxvoVexGame;
import com.ixvovex.library.XiPuSDKWrapper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import cn.uc.gamesdk.UCGameSdk;

/**
 * Starts the game as Android would, with the SDKs' singletons made anew for each test, and reads
 * what reached the JS bridge and the stand-ins' logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void newProcess() throws Exception {
        // The singletons live in object statics, so clearing them makes every test build fresh
        // ones; primitive and final statics keep their values.
        resetStatics(IxvoVexGame.class, XiPuSDKWrapper.class, HC.class, HCUtils.class, HCNetWorkUtils.class,
                UCGameSdk.class, GlobalObject.class);
        // The log is cleared so that counts in one test never include lines from an earlier one.
        ShadowLog.clear();
    }

    /** Sets the static object fields of each class back to null, as in a new process. */
    protected static void resetStatics(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Primitives are skipped because null cannot be assigned to them. Finals are
                // skipped because Field.set throws IllegalAccessException on a static final field.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected AppActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the onStart and onResume
        // calls have already reached IxvoVexGame when start() returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected static List<String> logs(String tag) {
        // Only the message text is kept, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    protected static List<String> js() {
        // Scripts sent to JS are read from the lines logged under CocosJavascriptJavaBridge.TAG.
        return logs(CocosJavascriptJavaBridge.TAG);
    }

    protected static long count(List<String> lines, String part) {
        // This is a substring match, and a line counts once however often part occurs in it.
        return lines.stream().filter(line -> line.contains(part)).count();
    }

    /** Runs the main looper until condition holds, letting background threads and timers answer. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The five-second limit bounds waits on threads and timers, and the failure message lists
        // every JS script so far.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // idle() runs everything already posted to the main looper, such as runOnUiThread
            // callbacks from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            // The looper is idled before the first check, so waitFor(() -> true) idles it exactly
            // once.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; JS got " + js());
            }
            // The short sleep gives background threads time to post before the next idle.
            Thread.sleep(20);
        }
    }

    protected static void waitForJs(String part) throws InterruptedException {
        waitFor(() -> count(js(), part) > 0);
    }

    /** The player logs in to UC as account. */
    protected static void login(String account) throws InterruptedException {
        // Taking the count first makes the wait end only on a new successful login, not on one
        // from earlier in the test.
        long logins = count(js(), "onSDKLogin(true");
        // The account is set before loginByJs; LoginTest expects the resulting openid to be "uc_"
        // plus this account.
        UCGameSdk.defaultSdk().setPlayerAccount(account);
        IxvoVexGame.loginByJs();
        waitFor(() -> count(js(), "onSDKLogin(true") > logins);
    }
}
