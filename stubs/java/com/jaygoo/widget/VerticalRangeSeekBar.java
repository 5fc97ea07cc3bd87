/* Stand-in for RangeSeekBar (not served here). */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

/** 竖向拖动条：底部为最小值，顶部为最大值 */
public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context) {
        super(context);
        mVertical = true;
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVertical = true;
    }
}
