package com.zalrofen.scong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading view placeholder.
 */
public class CustomLoadingView extends View {

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
