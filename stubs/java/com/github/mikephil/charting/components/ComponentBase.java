/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** 坐标轴、图例、描述的共同设置；文字大小不起作用 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    /**
     * Ignores size; MPAndroidChart stores it clamped, in pixels.
     */
    public void setTextSize(float size) { }
}
