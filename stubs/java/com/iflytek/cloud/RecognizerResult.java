/* Stand-in for the iFlytek speech SDK (a device/cloud service, not served here). */
package com.iflytek.cloud;

/** 一段听写结果（听写 JSON） */
public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) { mResult = result; }

    public String getResultString() { return mResult; }
}
