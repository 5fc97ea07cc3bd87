/* Stand-in for the iFlytek speech SDK (a device/cloud service, not served here). */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() { return mErrorCode; }
    public String getErrorDescription() { return mDescription; }

    public String getPlainDescription(boolean includeCode) {
        return includeCode ? mDescription + "(错误码:" + mErrorCode + ")" : mDescription;
    }
}
