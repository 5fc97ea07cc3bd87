/*
 * Shows one image in a list row and opens a full-screen zoom view when it is tapped. setData loads
 * the URL with Glide and sets the click listener, both on every bind.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrofen.scong.R;
import com.zalrofen.scong.robot.activity.ImageZoomActivity;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView item_robot_adapter_image_image;

    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        item_robot_adapter_image_image = (ImageView) itemView.findViewById(R.id.item_robot_adapter_image_image);
    }

    /**
     * Glide loads the image asynchronously into the view. The click listener is replaced on each
     * bind, so a recycled holder opens the URL of its current item.
     */
    public void setData(Context context, String url) {
        Glide.with(context).load(url).into(item_robot_adapter_image_image);
        item_robot_adapter_image_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is passed under the ImageZoomActivity.IMAGE_URL key for the zoom screen
                // to read.
                Intent intent = new Intent(context, ImageZoomActivity.class);
                intent.putExtra(ImageZoomActivity.IMAGE_URL, url);
                context.startActivity(intent);
            }
        });
    }
}
