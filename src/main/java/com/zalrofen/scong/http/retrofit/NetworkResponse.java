/*
 * Per-call callback pair: onDataReady gets the parsed body, onDataError the request code, an error
 * code and a message.
 */
package com.zalrofen.scong.http.retrofit;

public interface NetworkResponse<T extends BaseResponseEntity> {

	void onDataReady(T data);

	void onDataError(int requestCode, int errCode, String mess);
}
