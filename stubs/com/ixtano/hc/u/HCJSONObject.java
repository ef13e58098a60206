// Stand-in for the HC SDK's JSON object: org.json's, with a getter that defaults to "".
package com.ixtano.hc.u;

import org.json.JSONException;
import org.json.JSONObject;

public class HCJSONObject extends JSONObject {
    public HCJSONObject(String json) throws JSONException {
        super(json);
    }

    public String getStringDef(String key) {
        return optString(key, "");
    }
}
