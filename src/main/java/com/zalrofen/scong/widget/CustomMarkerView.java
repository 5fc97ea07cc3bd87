package com.zalrofen.scong.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zalrofen.scong.R;

/**
 * Chart marker shown above the selected point: the entry's data (the x label a bar entry carries)
 * followed by its y value, or only the y value when the entry has no data.
 */
public class CustomMarkerView extends MarkerView {
    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() != null) {
            tvContent.setText(e.getData() + "\n" + e.getY());
        } else {
            tvContent.setText(String.valueOf(e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // 提示框水平居中，显示在选中点的上方
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
