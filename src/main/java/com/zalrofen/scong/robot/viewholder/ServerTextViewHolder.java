/*
 * Shows a reply text in the chat, followed by an optional inline "read aloud" icon. setData stores
 * the item, its index and a target number. When the static RobotActivity.toVoice flag is set and
 * index equals number, the text is read aloud at once and the flag is cleared, so only that one
 * bind speaks. The choice is kept as "voiceIcon" in the item's own JSON on its first bind: false
 * after auto-reading and true otherwise. Later rebinds keep the same choice. The icon is a
 * clickable span that starts or stops speech through UtilsXfTextToVoice.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.robot.activity.RobotActivity;
import com.zalrofen.scong.utils.UtilsXfTextToVoice;

public class ServerTextViewHolder extends RecyclerView.ViewHolder {
    public ImageView txt_to_voice;
    public TextView txt;
    private Context context;
    private JSONObject jsonObject;
    private int index;//当前位置
    /**
     * Auto-reading happens only when this equals index.
     */
    private int number;

    public ServerTextViewHolder(@NonNull View itemView) {
        super(itemView);
        txt = itemView.findViewById(R.id.txt);
        txt_to_voice = itemView.findViewById(R.id.txt_to_voice);
    }

    public void setData(Context context, JSONObject jsonObject, int index, int number) {
        this.context = context;
        this.jsonObject = jsonObject;
        this.index = index;
        this.number = number;
        initData(jsonObject);
    }

    private void initData(JSONObject jsonObject) {
        // setText replaces everything first, so the icon appended below is not doubled when a
        // holder is rebound.
        txt.setText(this.jsonObject.getJSONObject("result").getString("data"));
        if (RobotActivity.toVoice && index == number) {
            if (!jsonObject.containsKey("voiceIcon")) {
                // The flag is written into the caller's JSON object, because the parameter and
                // this.jsonObject are the same object, so it lasts across rebinds of this item.
                jsonObject.put("voiceIcon", false);
            }
            // The shared flag is cleared before speaking starts, so any bind that follows, of this
            // or another holder, does not read aloud again.
            RobotActivity.toVoice = false;
            UtilsXfTextToVoice.startReadText(context, this.jsonObject.getJSONObject("result").getString("data"));
        } else {
            if (!jsonObject.containsKey("voiceIcon")) {
                jsonObject.put("voiceIcon", true);
            }
        }
        if (jsonObject.getBoolean("voiceIcon")) {
            Drawable img = context.getResources().getDrawable(R.drawable.robot_text_to_voicre);
            // The icon is drawn at 50 by 50 pixels, whatever its intrinsic size.
            img.setBounds(0, 0, 50, 50);
            ImageSpan span = new ImageSpan(img);
            SpannableString spannableString = new SpannableString("朗读");
            // The click span covers both characters of "朗读", and the image span over the same
            // range draws the icon in place of that text.
            spannableString.setSpan(new MyClickText(context, jsonObject.getJSONObject("result").getString("data")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            /*配置图片的位置*/
            spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod a ClickableSpan in a TextView does not receive taps.
            txt.setMovementMethod(LinkMovementMethod.getInstance());
            txt.setHighlightColor(Color.TRANSPARENT); //设置点击后背景变为透明色
            txt.append(spannableString);
        }
    }

    /**
     *
     * 高亮点击事件
     * 功能：图片+文字 点击处理
     * 继承自ClickableSpan
     */
    class MyClickText extends ClickableSpan {

        private Context context;
        private String viceoStr = "";

        public MyClickText(Context context, String str) {
            this.context = context;
            this.viceoStr = str;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only delegates, so the default link look (link colour and underline) is kept.
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            // The speaking check is on the shared speech instance, so tapping any item's icon
            // while something is being read stops it instead of starting this text.
            if (UtilsXfTextToVoice.getInstance(context).isSpeaking()) {
                UtilsXfTextToVoice.stopReadText();
            } else {
                UtilsXfTextToVoice.startReadText(context, viceoStr);
            }
        }
    }

}
