/*
 * Binds one chat item that shows daily candlestick data. setData pulls the "kData" rows from the
 * item's "result"/"data" JSON and starts a new list, and initKLineData turns each row into a
 * HisData holding volume, low, open, high, close and the date as epoch milliseconds. It hands the
 * finished list to the KLineView. With two rows or more, it then writes a line comparing the last
 * close with the one before it. Each bind replaces the stored context, array, list and date, and
 * with no rows the summary text is hidden and the chart is not touched.
 */
package com.zalrofen.scong.robot.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.orhanobut.logger.Logger;
import com.vinsonguo.klinelib.chart.KLineView;
import com.vinsonguo.klinelib.model.HisData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KLineViewHolder extends RecyclerView.ViewHolder {
    /*K线控件*/
    public KLineView kLineView;
    private Context context;
    private ArrayList<HisData> hisDataList;
    private JSONArray jsonArray;
    private long date;
    private TextView txt;

    /**
     * 自定义RecyclerView.ViewHolder
     */
    public KLineViewHolder(@NonNull View itemView) {
        super(itemView);
        kLineView = itemView.findViewById(R.id.kline);
        txt = itemView.findViewById(R.id.txt);
    }

    /**
     * 设置item数据
     */
    public void setData(Context context, JSONObject jsonObject) {
        this.context = context;
        // fastjson returns null for a missing key, so a missing "result" or "data" object throws
        // here, while a missing "kData" reaches initKLineData as null and takes its empty branch.
        jsonArray = jsonObject.getJSONObject("result").getJSONObject("data").getJSONArray("kData");
        // A fresh list on every bind keeps a recycled holder from adding this item's rows to an
        // earlier item's rows.
        hisDataList = new ArrayList<>();
        initKLineData(jsonArray);
    }

    /**
     * 初始化蜡烛图数据
     */
    private void initKLineData(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            Logger.e("kData数据为空");
            txt.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Every field is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException, and "volume" must be a whole number to fit
                // Long.parseLong.
                long vol = Long.parseLong(((JSONObject) jsonArray.get(i)).getString("volume"));
                double low = Double.parseDouble(((JSONObject) jsonArray.get(i)).getString("low"));
                double open = Double.parseDouble(((JSONObject) jsonArray.get(i)).getString("open"));
                double high = Double.parseDouble(((JSONObject) jsonArray.get(i)).getString("high"));
                double close = Double.parseDouble(((JSONObject) jsonArray.get(i)).getString("close"));
                // The "yyyy-MM-dd" pattern parses in the device's default time zone, so each row's
                // date becomes local midnight of that day in milliseconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date datetime = formatter.parse(((JSONObject) jsonArray.get(i)).getString("date"));
                    date = datetime.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                HisData hisData = new HisData();
                hisData.setVol(vol);
                hisData.setLow(low);
                hisData.setOpen(open);
                hisData.setHigh(high);
                hisData.setClose(close);
                hisData.setDate(date);
                hisDataList.add(hisData);
            }
            // The chart is given the whole list at once, after every row has been parsed, and
            // setLimitLine is called only after that.
            kLineView.initData(hisDataList);
            kLineView.setLimitLine();
            // 与前一交易日比较需要至少两条数据
            if (hisDataList.size() > 1) {
                // Rise case: the difference is rounded to 2 places, then divided by the previous
                // close. For example, 3050 against 3000 gives 50.00 / 3000 * 100 = 1.666..., shown
                // as "1.66".
                if (hisDataList.get(hisDataList.size() - 1).getClose() > hisDataList.get(hisDataList.size() - 2).getClose()) {
                    double mPrice = hisDataList.get(hisDataList.size() - 1).getClose();
                    double yPrice = hisDataList.get(hisDataList.size() - 2).getClose();
                    // The difference is taken with BigDecimal and rounded to two places before it
                    // is turned back into a double, and that double is shown as the point change,
                    // so 50 prints as "50.0".
                    double chajia = new BigDecimal(mPrice).subtract(new BigDecimal(yPrice)).setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                    double stringDouble = chajia / hisDataList.get(hisDataList.size() - 2).getClose() * 100;
                    String zhangfu = BigDecimal.valueOf(stringDouble).toPlainString();
                    // The percentage is cut, not rounded, to at most two decimals, and Math.min
                    // stops the cut from running past a short string.
                    zhangfu = zhangfu.substring(0, Math.min(zhangfu.indexOf(".") + 3, zhangfu.length()));
                    txt.setText("当前点位：" + hisDataList.get(hisDataList.size() - 1).getClose() + "，较前一交易日上涨" + zhangfu + "%，上涨" + chajia + "点");
                } else if (hisDataList.get(hisDataList.size() - 1).getClose() < hisDataList.get(hisDataList.size() - 2).getClose()) {
                    // The operands are swapped so that the difference stays positive while the
                    // text says "下跌". The base is still the previous close.
                    double mPrice = hisDataList.get(hisDataList.size() - 2).getClose();
                    double yPrice = hisDataList.get(hisDataList.size() - 1).getClose();
                    double chajia = new BigDecimal(mPrice).subtract(new BigDecimal(yPrice)).setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                    double stringDouble = chajia / hisDataList.get(hisDataList.size() - 2).getClose() * 100;
                    String zhangfu = BigDecimal.valueOf(stringDouble).toPlainString();
                    // A fall keeps only one decimal digit. For example, a previous close of 3000
                    // and a last close of 2950 give 50.00 / 3000 * 100 = 1.666..., which is shown
                    // as "1.6".
                    zhangfu = zhangfu.substring(0, zhangfu.indexOf(".") + 2);
                    txt.setText("当前点位：" + hisDataList.get(hisDataList.size() - 1).getClose() + "，较前一交易日下跌" + zhangfu + "%，下跌" + chajia + "点");
                } else {
                    // Equal closes print a fixed 0% and no point change.
                    txt.setText("当前点位：" + hisDataList.get(hisDataList.size() - 1).getClose() + "，较前一交易日涨幅为0%");
                }
                // Shown only with two rows or more, so a recycled holder drops an earlier item's
                // line.
                txt.setVisibility(View.VISIBLE);
            } else {
                // With a single row there is nothing to compare against, so the line is hidden.
                txt.setVisibility(View.GONE);
            }
        }
    }
}
