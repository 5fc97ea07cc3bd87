/*
 * Base fragment that keeps the host Activity from onAttach, caches a root view in mRootView and
 * records the class name as fragmentName. Its onCreateView detaches a cached root from any old
 * parent and returns it, so subclasses supply the view itself; onDestroyView drops the cache.
 */
package com.zalrofen.scong.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Title: BaseFragment<br>
 * Description: Fragment父类封装
 */
public class BaseFragment extends Fragment {

    public View mRootView;
    public LayoutInflater inflater;
    public String fragmentName;
    protected Activity mActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the context passed to onAttach is an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the concrete subclass name at error level under the tag "yong" each time a fragment
        // is created.
        Log.e("yong", "当前Fragment == " + getClass().getSimpleName());
    }

    /**
     * 加载布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        //根布局已有父布局时先从父布局中移除
        if (mRootView != null) {
            // A view that still has a parent cannot be added to a new container, so the cached
            // root is detached before being returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Uses the fully qualified class name and is reassigned on every call to this method.
        fragmentName = this.getClass().getName();
        return mRootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes subclasses that test mRootView for null inflate a new layout
        // the next time the view is created.
        mRootView = null;
    }

}
