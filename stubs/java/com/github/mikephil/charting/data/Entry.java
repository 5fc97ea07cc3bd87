/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.data;

/** 一个数据点：x、y 和附带的数据 */
public class Entry {
    private float x, y;
    private Object data;

    public Entry(float x, float y) { this.x = x; this.y = y; }
    public Entry(float x, float y, Object data) { this(x, y); this.data = data; }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
