/*
 * Each test calls payByJs with fixed role and order JSON. It checks the parameters of the UC pay
 * call, the onSDKPay script JS receives, and a pay-user flag that must outlive a reset of
 * IxvoVexGame's object statics. It also passes an empty and a malformed third_result directly to
 * the channel SDK's UseThirdSDKPay. Neither may reach UC pay.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.i.HC;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixvovex.library.IxvoVexGame;

import org.junit.Test;

import java.util.HashMap;

import cn.uc.gamesdk.UCGameSdk;

public class PayTest extends GameTestCase {
    private static final String USER = "{\"server_id\":\"s1\",\"server_name\":\"One\",\"role_id\":\"r1\","
            + "\"role_name\":\"Hero\",\"role_level\":3,\"vip_level\":1}";
    private static final String ORDER = "{\"proId\":\"gems\",\"price\":\"6\",\"proRName\":\"60 gems\","
            + "\"xpProduct\":\"x\",\"memo\":{\"order\":\"o1\"}}";
    /**
     * JS receives this script when a payment is not confirmed.
     */
    private static final String UNPAID = "globalThis.onSDKPay && globalThis.onSDKPay(false, '');";

    @Test
    public void payReachesUcAndJsAndAPaidUserIsRemembered() throws Exception {
        start();
        login("alice");
        IxvoVexGame.payByJs(USER, ORDER);
        waitFor(() -> js().contains(UNPAID));
        String pay = logs(UCGameSdk.TAG).stream().filter(line -> line.startsWith("pay ")).findFirst().get();
        // These are the expected values: amount=6 from the order's price "6", callbackInfo holding
        // the memo object as JSON, and accountId=alice from the login.
        for (String param : new String[] {"callbackInfo={\"order\":\"o1\"}", "amount=6", "accountId=alice",
                "cpOrderId=HC1", "signType=MD5", "sign="}) {
            assertTrue(pay, pay.contains(param));
        }
        // An unconfirmed payment must leave the pay-user flag unset.
        assertFalse(IxvoVexGame.IsPayUserCallByJs());

        // After setPlayerPaid(true), the next pay is expected to report success and set the
        // pay-user flag.
        HCNetWorkUtils.getInstance().setPlayerPaid(true);
        IxvoVexGame.payByJs(USER, ORDER);
        waitForJs("globalThis.onSDKPay(true, '')");
        assertTrue(IxvoVexGame.IsPayUserCallByJs());
        // The flag must survive a cleared IxvoVexGame and a new Init, as in a fresh process.
        resetStatics(IxvoVexGame.class);
        IxvoVexGame.getInstance().Init(activity);
        assertTrue(IxvoVexGame.IsPayUserCallByJs());
    }

    @Test
    public void refusedOrBrokenOrdersFailWithoutUcPay() throws Exception {
        start();
        // There is no login first, and the pay is expected to end with UNPAID.
        IxvoVexGame.payByJs(USER, ORDER);
        waitFor(() -> js().contains(UNPAID));

        HashMap<String, String> order = new HashMap<>();
        order.put("third_result", "");
        HC.getInstance().getChannelSDK().UseThirdSDKPay(activity, order);
        // An empty third_result adds no script, so the count stays at the one script from payByJs.
        assertEquals(1, count(js(), "onSDKPay"));
        order.put("third_result", "not json");
        HC.getInstance().getChannelSDK().UseThirdSDKPay(activity, order);
        // A non-JSON third_result adds a second UNPAID, and neither order produces a UC pay line.
        assertEquals(2, count(js(), UNPAID));
        assertEquals(0, count(logs(UCGameSdk.TAG), "pay"));
    }
}
