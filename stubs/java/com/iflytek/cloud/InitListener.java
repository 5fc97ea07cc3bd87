/* Stand-in for the iFlytek speech SDK (a device/cloud service, not served here). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
