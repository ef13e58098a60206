/*
 * Checks what start() alone produces: one UC initSdk call, one UC init line under "HCSDK >>>>",
 * and the onStart and onResume scripts with code '1'. It also checks that InitGameCallByJs(true)
 * answers JS with onSDKInit(true).
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.library.IxvoVexGame;

import org.junit.Test;

import cn.uc.gamesdk.UCGameSdk;

public class StartTest extends GameTestCase {
    @Test
    public void startInitsUcThroughUcsdkAndTellsJs() {
        start();
        assertEquals(1, count(logs(UCGameSdk.TAG), "initSdk"));
        assertEquals(1, count(logs("HCSDK >>>>"), "UC初始化成功"));
        assertTrue(js().contains("window.onMLUActionCallback && window.onMLUActionCallback('1', 'onStart');"));
        assertTrue(js().contains("window.onMLUActionCallback && window.onMLUActionCallback('1', 'onResume');"));
    }

    @Test
    public void initGameAnswersJs() {
        start();
        IxvoVexGame.InitGameCallByJs(true);
        assertTrue(js().contains("globalThis.onSDKInit(true);"));
    }
}
