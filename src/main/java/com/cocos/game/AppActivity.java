/*
 * Each override lets CocosActivity do its own handling first and only then calls the matching
 * method on IxvoVexGame.getInstance(), so the singleton always sees a state the engine has already
 * processed. Lifecycle, back-press and low-memory calls pass the activity itself, while new
 * intents and activity results pass only their data.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.ixvovex.library.IxvoVexGame;

/**
 * The game's activity: the engine runs in CocosActivity, and each lifecycle call is handed to
 * IxvoVexGame.
 */
public class AppActivity extends CocosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OnCreate runs after super.onCreate, so IxvoVexGame gets an activity whose CocosActivity
        // setup has already run; StartTest expects UC to be initialised once start() returns.
        IxvoVexGame.getInstance().OnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IxvoVexGame.getInstance().OnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IxvoVexGame.getInstance().OnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IxvoVexGame.getInstance().OnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IxvoVexGame.getInstance().OnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IxvoVexGame.getInstance().OnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IxvoVexGame.getInstance().OnDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // IxvoVexGame is told of the press only after the superclass has handled it.
        super.onBackPressed();
        IxvoVexGame.getInstance().OnBackPressed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded here, not the activity, unlike the lifecycle calls.
        IxvoVexGame.getInstance().OnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three arguments pass through unchanged; SdkJobsTest expects request code 9 to appear
        // in the SOLogUtil log as "onActivityResult 9".
        IxvoVexGame.getInstance().OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        IxvoVexGame.getInstance().OnLowMemory(this);
    }
}
