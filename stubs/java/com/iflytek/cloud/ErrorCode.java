/* Stand-in for the iFlytek speech SDK (a device/cloud service, not served here). */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有听到说话 */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
