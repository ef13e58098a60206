// Stand-in for the HC SDK's activity tracker: it finishes the activity HC knows.
package com.ixtano.hc.u;

public class ActivityUtils {
    private static final ActivityUtils instance = new ActivityUtils();

    public static ActivityUtils getInstance() {
        return instance;
    }

    public void finishAll() {
        if (HCUtils.activity != null) {
            HCUtils.activity.finish();
        }
    }
}
