/*
 * Base activity that asks for a window without a title before super.onCreate, since window
 * features must be requested before content is added. setContentView records the local class name
 * as activityName and applies the status-bar color, so subclasses get both only by calling it;
 * onDestroy removes the activity from MainApplication's stack.
 */
package com.zalrofen.scong.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.zalrofen.scong.R;
import com.zalrofen.scong.utils.BarUtils;

/**
 * Title: BaseActivity<br>
 * Description: Activity父类
 */
public class BaseActivity extends AppCompatActivity {

    public String activityName = "";//Activity名字

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去掉标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activityName = getLocalClassName();
        //设置状态栏背景色
        BarUtils.setColor(this, R.drawable.shape_toolbar);
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stack is created only by the first addActivity call, so it may still be null here.
        if (MainApplication.getInstance().getActivityStack() != null) {
            MainApplication.getInstance().getActivityStack().remove(this);
        }
    }

}
