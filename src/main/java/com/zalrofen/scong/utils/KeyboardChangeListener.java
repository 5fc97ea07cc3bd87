/*
 * Reports soft-keyboard show and hide for an activity. It watches every global layout pass of the
 * window's decor view and compares the visible frame with the view height. A callback fires only
 * when the state flips, never on every layout pass.
 */
package com.zalrofen.scong.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听：可见区域比根布局矮出屏幕高度的 1/4 视为键盘弹出
 */
public class KeyboardChangeListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Remembers the last reported state, starting from hidden, so repeated layouts with
            // the same state are ignored.
            boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Height hidden below the visible frame; e.g. a 2000px root with a frame bottom of
                // 1200 gives 800.
                int height = rootView.getHeight() - rect.bottom;
                // The threshold is a quarter of the root view height; e.g. 800 > 2000/4 = 500
                // counts as shown, while smaller gaps do not.
                boolean show = height > rootView.getHeight() / 4;
                if (show != shown) {
                    shown = show;
                    if (show) {
                        listener.keyBoardShow(height);
                    } else {
                        listener.keyBoardHide(height);
                    }
                }
            }
        });
    }
}
