// Stand-in for the HC SDK's app model: the server hosts and the channel module's code.
package com.ixtano.hc.m;

import java.util.HashMap;

public class AppModel {
    private final HashMap<String, String> hosts = new HashMap<>();
    private String sdkModuleCode;

    public HashMap<String, String> getHosts() {
        return hosts;
    }

    public void setSdkModuleCode(String sdkModuleCode) {
        this.sdkModuleCode = sdkModuleCode;
    }
}
