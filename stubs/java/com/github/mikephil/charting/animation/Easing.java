/* Stand-in for MPAndroidChart 3.0.x (not served here). */
package com.github.mikephil.charting.animation;

/** 动画缓动方式；这里不做动画，只保留名字 */
public class Easing {
    public enum EasingOption { Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad }
}
