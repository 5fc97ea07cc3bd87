/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.components;

/** 限制线（应用只声明了这个类型的字段） */
public class LimitLine {
}
