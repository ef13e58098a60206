// Stand-in for the Cocos engine's CocosActivity: it only makes itself the engine's activity; no
// renderer runs.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.init(this);
    }
}
