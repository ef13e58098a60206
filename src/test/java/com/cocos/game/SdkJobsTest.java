/*
 * Checks the remaining SDK jobs. These are lifecycle forwarding, the float ball, rewarded ad
 * events, role reports to the SOLogUtil and UC logs, and exit. Assertions read the scripts and log
 * lines recorded since the test began. The ad test also depends on the exact positions of scripts
 * in js(), starting after the two that setup() produces.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixtano.hc.i.HC;
import com.ixtano.util.log.SOLogUtil;
import com.ixvovex.library.AD_EVENT;
import com.ixvovex.library.IxvoVexGame;

import org.junit.Test;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.uc.gamesdk.UCGameSdk;

public class SdkJobsTest extends GameTestCase {
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"One\",\"role_id\":\"r1\","
            + "\"role_name\":\"Hero\",\"role_level\":3,\"vip_level\":1}";

    @Test
    public void lifecycleReachesHcUcsdkAndJs() throws Exception {
        start();
        // This sends the activity through a second full round of lifecycle calls after setup().
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        shadowOf(activity).callOnActivityResult(9, 0, null);
        activity.onLowMemory();
        controller.pause().stop().destroy();

        // Each script is reduced to the digit in its Callback('n', ...) call; a script that does
        // not match would keep its full text and break the list compare.
        List<String> codes = js().stream().map(script -> script.replaceAll(".*Callback\\('(\\d)'.*", "$1"))
                .collect(Collectors.toList());
        // Robolectric resumes the activity again after a new intent.
        assertEquals(Arrays.asList("1", "1", "2", "2", "6", "1", "1", "1", "7", "2", "2", "5"), codes);
        for (String hook : new String[] {"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onNewIntent", "onActivityResult 9"}) {
            // contains on the list compares whole lines, so each hook must be logged as exactly
            // this text.
            assertTrue(hook, logs(SOLogUtil.TAG).contains(hook));
        }
        UCGameSdk.defaultSdk().sendEvent(1);
        waitFor(() -> true);
        // start() already logs this line once (see StartTest), so a count of 1 means event 1 after
        // destroy adds no second line.
        assertEquals(1, count(logs("HCSDK >>>>"), "UC初始化成功"));
    }

    @Test
    public void floatBallShowsAndHides() {
        start();
        IxvoVexGame.setFloatBallVisible(true);
        assertTrue(HC.getInstance().isBallMenuShowing());
        IxvoVexGame.setFloatBallVisible(false);
        assertFalse(HC.getInstance().isBallMenuShowing());
    }

    @Test
    public void rewardedAdTellsJsEachStepOrItsError() throws Exception {
        start();
        IxvoVexGame.playADByJs("reward", "chest");
        // The first two scripts come from setup(), so the ad's scripts sit at indexes 2 to 4:
        // SHOWING, FINSIH and CLOSE, which are ordinals 1, 0 and 2.
        assertEquals(Arrays.asList(ad(AD_EVENT.AD_SHOWING), ad(AD_EVENT.AD_FINSIH), ad(AD_EVENT.AD_CLOSE)), js().subList(2, 5));

        // With HC's statics cleared, the same call must give a single AD_ERROR script, ordinal 3,
        // at index 5.
        resetStatics(HC.class);
        IxvoVexGame.playADByJs("reward", "chest");
        assertEquals(ad(AD_EVENT.AD_ERROR), js().get(5));
    }

    private static String ad(AD_EVENT event) {
        return "globalThis.onPlayRewardAd && globalThis.onPlayRewardAd(" + event.ordinal() + ");";
    }

    @Test
    public void roleReportsReachHcAndUc() {
        start();
        IxvoVexGame.createRole(ROLE);
        IxvoVexGame.roleLogin(ROLE);
        // Without role_level in the JSON, the level is expected to read as 0 in both logs.
        IxvoVexGame.roleUpgrade(ROLE.replace("\"role_level\":3,", ""));
        assertEquals(Arrays.asList("createRole r1 level 3", "loginRole r1 level 3", "upgradeRole r1 level 0"),
                logs(SOLogUtil.TAG).stream().filter(line -> line.contains("Role")).collect(Collectors.toList()));
        List<String> reports = logs(UCGameSdk.TAG).stream().filter(line -> line.startsWith("submitRoleData"))
                .collect(Collectors.toList());
        // There is one submitRoleData line per report: create, login and upgrade.
        assertEquals(3, reports.size());
        for (String param : new String[] {"roleId=r1", "roleName=Hero", "zoneId=s1", "zoneName=One"}) {
            assertTrue(reports.get(0), reports.get(0).contains(param));
        }
        assertTrue(reports.get(2).contains("roleLevel=0"));
    }

    @Test
    @SuppressWarnings("removal")
    public void exitFinishesTheActivityAndEndsTheProcess() throws Exception {
        start();
        // System.exit now throws a SecurityException carrying its status. checkPermission is
        // overridden with an empty body so that the finally block may remove the manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            IxvoVexGame.exitByJs();
            // The exit is expected while idle() runs the main looper, which wraps the
            // SecurityException, so its message is read from getCause().
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process did not end");
        } catch (RuntimeException e) {
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // System.exit never returns here, so the activity must already be finishing before the
        // exit call.
        assertTrue(activity.isFinishing());
    }
}
