/*
 * Callback contract that receives a load error's code, description and failing URL.
 */
package com.zalrofen.scong.common;

public interface ReceivedErrorCallback{
    void onReceivedError(int errorCode, String description, String failingUrl);
}
