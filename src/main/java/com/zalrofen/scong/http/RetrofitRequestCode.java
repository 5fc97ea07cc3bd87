package com.zalrofen.scong.http;

/**
 * retrofit请求code,用于区分不同的请求时间，便于回调
 */
public class RetrofitRequestCode {

    /**
     * fragment调用网络请求code-A
     */
    public static final int RequestA = 0;
    /**
     * fragment调用网络请求code-B
     */
    public static final int RequestB = 1;
    /**
     * fragment调用网络请求code-C
     */
    public static final int RequestC = 2;
    /**
     * fragment调用网络请求code-D
     */
    public static final int RequestD = 3;
    /**
     * fragment调用网络请求code-E
     */
    public static final int RequestE = 4;
    /**
     * fragment调用网络请求code-F
     */
    public static final int RequestF = 5;
    /**
     * fragment调用网络请求code-G
     */
    public static final int RequestG = 6;
    /**
     * fragment调用网络请求code-H
     */
    public static final int RequestH = 7;
    /**
     * fragment调用网络请求code-I
     */
    public static final int RequestI = 8;
}
