/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.components;

/** 图例：不绘制，样式设置不起作用 */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }
    public enum LegendDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    /**
     * Every setter here ignores its argument; MPAndroidChart stores each one for drawing the
     * legend.
     */
    public void setForm(LegendForm form) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { }
    public void setVerticalAlignment(LegendVerticalAlignment value) { }
    public void setOrientation(LegendOrientation value) { }
    public void setDirection(LegendDirection value) { }
    public void setDrawInside(boolean value) { }
    public void setWordWrapEnabled(boolean enabled) { }
    public void setFormSize(float size) { }
}
