/*
 * Minimal activity that shows the test layout and binds one text view; touch dispatch goes
 * straight to default handling.
 */
package com.zalrofen.scong.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalrofen.scong.R;

public class TestActivity extends Activity {


    private TextView mSpItem01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mSpItem01 = (TextView) findViewById(R.id.sp_item01);
    }


    /**
     * Returns the superclass result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }
}
