/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.utils;

/** 一个点；这里没有对象池，recycleInstance 什么也不做 */
public class MPPointF {
    public float x, y;

    public MPPointF() { }
    public MPPointF(float x, float y) { this.x = x; this.y = y; }

    public static MPPointF getInstance(float x, float y) { return new MPPointF(x, y); }
    public static void recycleInstance(MPPointF instance) { }

    public float getX() { return x; }
    public float getY() { return y; }
}
