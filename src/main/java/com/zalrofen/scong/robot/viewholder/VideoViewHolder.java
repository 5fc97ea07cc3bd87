/*
 * Fills one RecyclerView row with a titled video player from a JSON message. The constructor finds
 * the title text and the JzvdStd player, hides the player's own title and sets how its thumbnail
 * and full screen are shown. setData keeps the context and JSON and then fills the row at once
 * from the JSON's "result" object: title, video URL and, if present, a Base64 thumbnail image
 * loaded with Glide.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zalrofen.scong.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private JSONObject jsonObject=new JSONObject();
    public TextView item_robot_adapter_video_title;
    public JzvdStd item_robot_adapter_video;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        item_robot_adapter_video_title=itemView.findViewById(R.id.item_robot_adapter_video_title);
        item_robot_adapter_video=itemView.findViewById(R.id.item_robot_adapter_video);
        item_robot_adapter_video.titleTextView.setVisibility(View.GONE);//隐藏标题
        item_robot_adapter_video.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // These two settings are static, so they apply to every JzvdStd player, not only this
        // row's. They are set again each time a holder is created.
        JzvdStd.setVideoImageDisplayType(JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        JzvdStd.FULLSCREEN_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void setData(Context context,JSONObject jsonObject){
        this.context=context;
        this. jsonObject=jsonObject;
        initChartViewData();
    }

    public void initChartViewData(){
        // If the JSON has no "result" object, getJSONObject returns null and this line throws.
        String title=jsonObject.getJSONObject("result").getString("title");
        String url=jsonObject.getJSONObject("result").getString("videourl");
        //视频的标题
        item_robot_adapter_video_title.setText(title);
        //原视频地址
        item_robot_adapter_video.setUp(url, title, JzvdStd.SCREEN_NORMAL);
        String img=jsonObject.getJSONObject("result").getString("head_img");
        // With a null or empty head_img, no thumbnail is loaded for the player.
        if(!TextUtils.isEmpty(img)){
            // Keeps only the text after the first comma, so a prefix like "data:image/png;base64,"
            // is dropped. With no comma, indexOf gives -1, so the substring starts at 0 and the
            // whole string is decoded.
            String base64img=img.substring(img.indexOf(",")+1,img.length());
            byte[] bytes= Base64.decode(base64img,Base64.DEFAULT);
            Glide.with(context).load(bytes).asBitmap().into(item_robot_adapter_video.thumbImageView);
        }
    }
}
