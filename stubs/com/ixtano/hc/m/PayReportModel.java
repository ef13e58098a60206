// Stand-in for the HC SDK's pay report model.
package com.ixtano.hc.m;

public class PayReportModel {
}
