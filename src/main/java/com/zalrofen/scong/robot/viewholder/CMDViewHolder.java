/*
 * Holds one text view, found once in the constructor. It has no bind method, so the caller writes
 * to txt directly.
 */
package com.zalrofen.scong.robot.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.scong.R;

public class CMDViewHolder extends RecyclerView.ViewHolder {
    public TextView txt;
    public CMDViewHolder(@NonNull View itemView) {
        super(itemView);
        txt = (TextView) itemView.findViewById(R.id.txt);
    }
}
