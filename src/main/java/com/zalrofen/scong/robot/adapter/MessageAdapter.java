/*
 * Drives the robot chat RecyclerView. Each ChatDataBean carries a JSON message: getItemViewType
 * maps its code or result.type to a view type, onCreateViewHolder inflates the matching holder and
 * layout, and onBindViewHolder casts the holder back to that class and hands it the JSON. All
 * three methods must agree on the same type numbers, because a mismatch between the create switch
 * and the bind switch would cast a holder to the wrong class. Command messages get no setData
 * call; instead the newest one forwards its result array to the host through
 * IUpdateRobotHorizontal.
 */
package com.zalrofen.scong.robot.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.robot.entity.ChatDataBean;
import com.zalrofen.scong.robot.viewholder.BarViewHolder;
import com.zalrofen.scong.robot.viewholder.CMDViewHolder;
import com.zalrofen.scong.robot.viewholder.ChartViewHolder;
import com.zalrofen.scong.robot.viewholder.HintTextViewHolder;
import com.zalrofen.scong.robot.viewholder.ImageViewHolder;
import com.zalrofen.scong.robot.viewholder.ItableViewHolder;
import com.zalrofen.scong.robot.viewholder.KLineViewHolder;
import com.zalrofen.scong.robot.viewholder.LineViewHolder;
import com.zalrofen.scong.robot.viewholder.NewsViewHolder;
import com.zalrofen.scong.robot.viewholder.PieViewHolder;
import com.zalrofen.scong.robot.viewholder.ServerTextViewHolder;
import com.zalrofen.scong.robot.viewholder.UserTextViewHolder;
import com.zalrofen.scong.robot.viewholder.VideoViewHolder;

import java.util.List;

/**
 * 聊天列表，按消息类型显示不同的 item
 *
 * code = -1：用户输入文字，type 0
 * code = -3：服务器返回文字，type 1
 * code = 2：表格，type 66
 * code = 6：命令，type 99
 * 其余按 result.type 区分：-2 提示，5 图片，6 视频，7 图表，8 柱状图，9 饼图，10 K线，11 新闻，12 折线图
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference rather than copied; every callback reads it by
     * position, so the caller must call the notify methods after changing it.
     */
    private List<ChatDataBean> mChatDataBeanList;
    private Context context;
    /**
     * Only the three-argument constructor sets this; with the two-argument one it stays null, and
     * chart items then receive null metrics.
     */
    private DisplayMetrics dm;

    /**
     * This is the host context itself, cast at construction, so constructing with a Context that
     * does not implement IUpdateRobotHorizontal throws ClassCastException.
     */
    private final IUpdateRobotHorizontal updateRobotHorizontal;

    /**
     * 通知更新底部横向列表
     */
    public interface IUpdateRobotHorizontal{
        /**
         * Receives the command list parsed from a command message's result string.
         */
        void updateRobotHorizontal(JSONArray jsonArray);
    }


    public MessageAdapter(Context context, List<ChatDataBean> chatDataBeen) {
        this.context = context;
        mChatDataBeanList = chatDataBeen;

        // 由宿主页面实现，用于更新底部横向列表
        updateRobotHorizontal = (IUpdateRobotHorizontal) context;
    }

    public MessageAdapter(Context context, List<ChatDataBean> chatDataBeen, DisplayMetrics dm) {
        this.context = context;
        mChatDataBeanList = chatDataBeen;
        this.dm = dm;

        // 由宿主页面实现，用于更新底部横向列表
        updateRobotHorizontal = (IUpdateRobotHorizontal) context;
    }

    /**
     * 按照类型创建不同的viewholder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A viewType with no case here leaves vh null, so every value getItemViewType can return
        // needs a matching case.
        RecyclerView.ViewHolder vh = null;
        switch (viewType){
            // 用户输入文字
            case 0:
                vh = new UserTextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_text,parent,false));
                break;
            // 服务器返回的文本
            case 1:
                vh = new ServerTextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server_text,parent,false));
                break;
            // 提示文字 type = -2
            case -2:
                vh = new HintTextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_robot_adapter_hint,parent,false));
                break;
            // 画一个K线 type = 10
            case 10:
                vh = new KLineViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server_kline,parent,false));
                break;
            // 画一个图片 type = 5
            case 5:
                vh = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_robot_adapter_image,parent,false));
                break;
            // 画一个视频 type = 6
            case 6:
                vh = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_robot_adapter_video,parent,false));
                break;
            // 画一个图表 type = 7
            case 7:
                vh = new ChartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_robot_adapter_chart,parent,false));
                break;
            // 画一个柱状图 type = 8
            case 8:
                vh = new BarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_robot_adapter_bar,parent,false));
                break;
            // 画一个饼图 type = 9
            case 9:
                vh = new PieViewHolder(LayoutInflater.from(context).inflate(R.layout.item_robot_adapter_pie,parent,false));
                break;
            // 画一个折线图 type = 12
            case 12:
                vh = new LineViewHolder(LayoutInflater.from(context).inflate(R.layout.item_robot_adapter_line,parent,false));
                break;
            // 图文（新闻） type = 11
            case 11:
                vh = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server_news,parent,false));
                break;
            // 表格 code = 2
            case 66:
                vh = new ItableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server_itable,parent,false));
                break;

            // 命令 code = 6
            case 99:
                vh = new CMDViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server_cmd,parent,false));
                break;
        }
        return vh;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Raw JSON of the message; each case below reads only the parts its holder needs.
        JSONObject jsonObject = mChatDataBeanList.get(position).jsonObject;

        // Recomputed from the same data that onCreateViewHolder used, so the cast in each case
        // matches the holder class created for this type.
        int type = getItemViewType(position);

        // Server text also gets its own position and the last index, so with 5 messages it
        // receives (p, 4) and can tell whether it is the newest. Image items receive only
        // result.url, not the whole object.
        switch (type){
            // 用户输入文字
            case 0:
                ((UserTextViewHolder)holder).setData(context,jsonObject);
                break;
            // 服务器返回的文本
            case 1:
                ((ServerTextViewHolder)holder).setData(context,jsonObject,position,mChatDataBeanList.size() - 1);
                break;
            // 提示文字
            case -2:
                ((HintTextViewHolder)holder).setData(context,jsonObject);
                break;
            // 画一个K线
            case 10:
                ((KLineViewHolder)holder).setData(context,jsonObject);
                break;
            // 画一个图片
            case 5:
                ((ImageViewHolder)holder).setData(context,jsonObject.getJSONObject("result").getString("url"));
                break;
            // 画一个视频
            case 6:
                ((VideoViewHolder)holder).setData(context,jsonObject);
                break;
            // 画一个图表
            case 7:
                ((ChartViewHolder)holder).setData(context,jsonObject,dm);
                break;
            // 画一个柱状图
            case 8:
                ((BarViewHolder)holder).setData(context,jsonObject);
                break;
            // 画一个饼图
            case 9:
                ((PieViewHolder)holder).setData(context,jsonObject);
                break;
            // 画一个折线图
            case 12:
                ((LineViewHolder)holder).setData(context,jsonObject);
                break;
            // 图文（新闻）
            case 11:
                ((NewsViewHolder)holder).setData(context,jsonObject);
                break;
            // 表格
            case 66:
                ((ItableViewHolder)holder).setData(context,jsonObject);
                break;

            // 命令类型 code = 6
            case 99:
                // 让左右横向的 RecyclerView 更新显示；
                // 只有最新一条命令能换掉命令条，旧命令重新绑定时不动它
                if (position == mChatDataBeanList.size() - 1) {
                    // result holds a JSON array as a string, so it is parsed here before it goes
                    // to the host.
                    updateRobotHorizontal.updateRobotHorizontal(JSONArray.parseArray(jsonObject.getString("result")));
                }

                break;
        }
    }

    /**
     * 获取到不同的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Codes -1, -3, 2 and 6 are checked first and map to 0, 1, 66 and 99. These lie outside
        // result.type's values -2 and 5 to 12, so the two sets do not clash, and a code "6"
        // message is a command even if its result.type is 6. Any other code falls through to
        // result.type: code "3" with type "8" gives 8 and a BarViewHolder. A missing code throws
        // NullPointerException, and a non-numeric type throws NumberFormatException.
        if (mChatDataBeanList.get(position).jsonObject.getString("code").equals("-1")){
            // 用户发送
            return 0;
        }else if (mChatDataBeanList.get(position).jsonObject.getString("code").equals("-3")){
            // 服务器回复
            return 1;
        }else if (mChatDataBeanList.get(position).jsonObject.getString("code").equals("2")){
            // 表格
            return 66;
        }else if (mChatDataBeanList.get(position).jsonObject.getString("code").equals("6")){
            // 命令
            return 99;
        }

        // 也有可能是下面的其他类型
        return Integer.valueOf(mChatDataBeanList.get(position).jsonObject.getJSONObject("result").getString("type"));
    }

    @Override
    public int getItemCount() {
        // Both branches yield size(), so an empty list gives 0 and a null list throws.
        return mChatDataBeanList.size() != 0 ? mChatDataBeanList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts when messages are inserted or removed before
        // it.
        return position;
    }
}
