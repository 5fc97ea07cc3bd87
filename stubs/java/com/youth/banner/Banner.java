/* Stand-in for Banner 1.4 (not served here). */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一个 ImageView，用 ImageLoader 依次显示给它的图片（start 后每 delayTime 毫秒换一张，
 * isAutoPlay(false) 则不换）；点按时把当前位置（从 0 起）报给 OnBannerListener。
 */
public class Banner extends FrameLayout implements Runnable, View.OnClickListener {
    private List<?> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private ImageView mImageView;
    private int mDelayTime = 2000, mCurrent;
    private boolean mAutoPlay = true, mStarted;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    /** 从第一张开始显示并开始轮播 */
    public Banner start() {
        // One reused ImageView shows every picture, so unlike the library there is no swiping,
        // page indicator or title.
        if (mImageView == null) {
            mImageView = mImageLoader.createImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStarted = true;
        show(0);
        return this;
    }

    private void show(int position) {
        mCurrent = position;
        if (position < mImages.size()) mImageLoader.displayImage(getContext(), mImages.get(position), mImageView);
        mHandler.removeCallbacks(this);
        if (mStarted && mAutoPlay && mImages.size() > 1) mHandler.postDelayed(this, mDelayTime);
    }

    @Override
    public void run() { show((mCurrent + 1) % mImages.size()); }

    @Override
    public void onClick(View v) {
        if (mListener != null && mCurrent < mImages.size()) mListener.OnBannerClick(mCurrent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) show(mCurrent);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
