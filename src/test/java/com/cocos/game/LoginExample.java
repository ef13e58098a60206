/*
 * Asserts nothing itself. It fails only if login() sees no new successful onSDKLogin script within
 * five seconds.
 */
package com.cocos.game;

import com.ixvovex.library.IxvoVexGame;

import org.junit.Test;

/**
 * Example, not in the default test run: starts the game, plays the engine's JS calls InitGame and
 * Login for the UC account "player1", and prints each script that reached the JS bridge.
 */
public class LoginExample extends GameTestCase {
    @Test
    public void run() throws Exception {
        start();
        IxvoVexGame.InitGameCallByJs(true);
        login("player1");
        js().forEach(script -> System.out.println("JS <- " + script));
    }
}
