/*
 * Full-screen image viewer. It loads the address passed under IMAGE_URL into one image view with
 * Glide and finishes when the image is tapped.
 */
package com.zalrofen.scong.robot.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;

// 图片全屏查看页面，点击关闭
public class ImageZoomActivity extends BaseActivity {

    /**
     * Intent key that callers must use to pass the image address.
     */
    public static final String IMAGE_URL = "image_url";

    private ImageView mImageZoomImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        mImageZoomImg = (ImageView) findViewById(R.id.image_zoom_img);
        // Glide ties this load to the activity's lifecycle, so the request stops when the activity
        // is destroyed.
        Glide.with(this).load(getIntent().getStringExtra(IMAGE_URL)).into(mImageZoomImg);
        mImageZoomImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
