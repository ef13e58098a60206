// Stand-in for the HC SDK's callback to its channel module.
package com.ixtano.hc.c;

import com.ixtano.hc.m.PayReportModel;

import org.json.JSONException;

import java.util.HashMap;

public interface HCInsideCallback {
    void paySuccess(PayReportModel payReportModel) throws JSONException;

    void loginSuccess(HashMap<String, Object> responseMap);
}
