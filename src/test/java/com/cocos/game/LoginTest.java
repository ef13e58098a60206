/*
 * Drives IxvoVexGame's login and logout entry points, together with UC events sent through
 * UCGameSdk.defaultSdk(). It then waits for and counts the scripts that reach JS and the lines
 * logged under UCGameSdk.TAG. The cases are a plain login, a failed login, a login held until UC
 * init, a logout, and UC account switches that succeed or fail.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.i.HC;
import com.ixvovex.library.IxvoVexGame;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.uc.gamesdk.UCGameSdk;

public class LoginTest extends GameTestCase {
    @Test
    public void loginGivesJsTheHcUserOfTheUcAccount() throws Exception {
        start();
        login("alice");
        // The newest script is the login that login() just waited for.
        String script = js().get(js().size() - 1);
        assertTrue(script, script.startsWith("globalThis.onSDKLogin && globalThis.onSDKLogin(true, {"));
        assertTrue(script, script.contains("\"openid\":\"uc_alice\""));
        assertTrue(script, script.contains("\"sign\":\"") && script.contains("\"timestamp\":\""));

        IxvoVexGame.logoutByJs();
        login("bob");
        // Exactly one uc_bob script shows that the login after the logout reported bob once.
        assertEquals(1, count(js(), "\"openid\":\"uc_bob\""));
    }

    @Test
    public void closedLoginWindowOrUnknownSidFailsLogin() throws Exception {
        start();
        // No player account is set before this call, and the test expects the empty failure
        // script.
        IxvoVexGame.loginByJs();
        waitForJs("onSDKLogin(false, )");

        // The log is cleared so the next wait needs a fresh failure script.
        org.robolectric.shadows.ShadowLog.clear();
        // Event 4 with an unknown sid must also fail the login, and with no switch pending it must
        // not call switchAccountCallback.
        UCGameSdk.defaultSdk().sendEvent(4, "no-such-sid");
        waitForJs("onSDKLogin(false, )");
        assertEquals(0, count(logs(UCGameSdk.TAG), "switchAccountCallback"));
    }

    @Test
    public void loginWaitsForUcInitAndIsBlockedBeforeHcInit() throws Exception {
        // Only create() runs here, so the activity is neither started nor resumed.
        activity = Robolectric.buildActivity(AppActivity.class).create().get();
        UCGameSdk.defaultSdk().setPlayerAccount("alice");
        IxvoVexGame.loginByJs();
        // initSdk has not been logged when loginByJs returns, yet the login later succeeds with a
        // single UC login, so the login waited for init.
        assertEquals(0, count(logs(UCGameSdk.TAG), "initSdk"));
        waitForJs("onSDKLogin(true");
        assertEquals(1, count(logs(UCGameSdk.TAG), "login"));

        // With HC's statics cleared, another loginByJs must add no UC login, so the count stays at
        // 1.
        resetStatics(HC.class);
        IxvoVexGame.loginByJs();
        waitFor(() -> true);
        assertEquals(1, count(logs(UCGameSdk.TAG), "login"));
    }

    @Test
    public void logoutTellsJsOnce() throws Exception {
        start();
        login("alice");
        IxvoVexGame.logoutByJs();
        waitFor(() -> count(logs(UCGameSdk.TAG), "logout") == 1);
        // One more looper pass after the UC logout gives any second onSDKLogOut script the chance
        // to appear before the count.
        waitFor(() -> true);
        assertEquals(1, count(js(), "globalThis.onSDKLogOut && globalThis.onSDKLogOut(true, '');"));
    }

    @Test
    public void ucAccountSwitchLogsTheNewAccountIn() throws Exception {
        start();
        login("alice");
        // The switch to bob first logs alice out in JS; the next loginByJs must then yield uc_bob
        // with only one UC login in all.
        UCGameSdk.defaultSdk().playerSwitchesAccount("bob");
        waitForJs("onSDKLogOut(true");
        IxvoVexGame.loginByJs();
        waitForJs("\"openid\":\"uc_bob\"");
        assertEquals(1, count(logs(UCGameSdk.TAG), "login"));

        // The switch is settled: a failed login no longer reports it to UC.
        UCGameSdk.defaultSdk().sendEvent(4, "no-such-sid");
        waitForJs("onSDKLogin(false, )");
        assertEquals(0, count(logs(UCGameSdk.TAG), "switchAccountCallback"));
    }

    @Test
    public void failedSwitchIsReportedToUcAndSettled() throws Exception {
        start();
        UCGameSdk.defaultSdk().sendEvent(23, "no-such-sid");
        // Event 23 with an unknown sid is expected to report success=false to UC exactly once.
        waitFor(() -> count(logs(UCGameSdk.TAG), "success=false") == 1);
        // The failed switch is settled, so a logout logs out of UC again.
        IxvoVexGame.logoutByJs();
        waitFor(() -> count(logs(UCGameSdk.TAG), "logout") == 1);
        UCGameSdk.defaultSdk().sendEvent(4, "no-such-sid");
        waitForJs("onSDKLogin(false, )");
        // The count is still one, because the later failed login does not report to UC again.
        assertEquals(1, count(logs(UCGameSdk.TAG), "success=false"));
    }
}
