/*
 * Final step of a risk quiz: it charts the client's accumulative return from the bundled
 * chart.json, and lets the user pick one of three composite index series to compare against. A
 * vertical seek bar swaps the chart's first line for the chosen series and records the choice in
 * indexNumber. The start button reads that series from chart.json, attaches it to the quiz JSON
 * received through the intent, and posts the whole object. A reply with code 200 opens the results
 * screen and closes this one. onCreate's order matters: initChart stores the axis fields that
 * showLineChart uses, and setChartFillDrawable and resetLine need the data that showLineChart
 * sets.
 */
package com.zalrofen.scong.allocation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.AssessmentResult;
import com.zalrofen.scong.allocation.entity.CompositeIndexBean;
import com.zalrofen.scong.allocation.entity.IncomeBean;
import com.zalrofen.scong.allocation.entity.LineChartBean;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.DateUtil;
import com.zalrofen.scong.utils.LocalJsonAnalyzeUtil;
import com.zalrofen.scong.utils.ToastUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;

import java.util.ArrayList;
import java.util.List;

public class RiskQuizSelectActivity extends BaseActivity {
    /**
     * Extra key under which the caller passes the quiz answers as a JSON string; initData closes
     * the screen when it is absent.
     */
    public static final String INTENT_KEY = "intent_key";

    /**
     * Parsed quiz answers from the intent; the start button adds a "selectResult" entry and the
     * whole object is sent as the request body.
     */
    private JSONObject userAllJsonObject;

    private View layoutToolbar;
    private Toolbar toolbar;
    private ImageView mTitleLeft;
    private TextView mTitleText;

    private TextView tv_riskquiz_title;
    private Button bt_start_quiz;

    // 指标走势
    private LineChart lineChart;
    /**
     * Parsed chart.json result holding the three index series that the seek bar switches between.
     */
    private LineChartBean.GRID0Bean.ResultBean resultBean;

    private VerticalRangeSeekBar verticalRangeSeekBar;
    private LineChart mChart;
    private XAxis xAxis;                //X轴
    private YAxis leftYAxis;            //左侧Y轴
    private YAxis rightYaxis;           //右侧Y轴
    private Legend legend;         //图例
    private LimitLine limitLine;        //限制线

    /**
     * Selected index series, 1 to 3; it starts at 1 to match the seek bar's initial value and is
     * read by the start button to pick the JSON key.
     */
    private int indexNumber = 1;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_quiz_select);
        lineChart = (LineChart) findViewById(R.id.chart);
        initChart(lineChart);
        // chart.json is read from local data; the client's income series becomes the first and
        // only line of the chart.
        LineChartBean lineChartBean = LocalJsonAnalyzeUtil.JsonToObject(RiskQuizSelectActivity.this, "chart.json", LineChartBean.class);
        showLineChart(lineChartBean.getGRID0().getResult().getClientAccumulativeRate(), "我的收益", getResources().getColor(R.color.blue));
        // Must run after showLineChart, because the fill drawable is only applied when the chart
        // already has a data set.
        setChartFillDrawable(getResources().getDrawable(R.drawable.transparent));
        initVerticalSeekBar();

        initView();
        initData();
        initListener();
    }

    private void initView() {
        // 标题栏
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitleText =  layoutToolbar.findViewById(R.id.txt_title);
        mTitleText.setText("收益风险偏好");
        mTitleLeft = (ImageView) findViewById(R.id.img_left);

        tv_riskquiz_title = (TextView) findViewById(R.id.tv_riskquiz_title);

        bt_start_quiz = (Button) findViewById(R.id.bt_start_quiz);
    }

    private void initData() {
        if (getIntent().hasExtra(INTENT_KEY)) {
            userAllJsonObject = JSONObject.parseObject(getIntent().getStringExtra(INTENT_KEY));


            // The question number is one more than the answers already in "result"; with 4 answers
            // the title is prefixed "5. ".
            int qNumber = userAllJsonObject.getJSONArray("result").size() + 1;
            tv_riskquiz_title.setText(qNumber + ". " + tv_riskquiz_title.getText());

        }else {
            // Without quiz data there is nothing to submit, so the screen closes.
            finish();
        }
    }

    private void initListener() {
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        bt_start_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectKey = "compositeIndexGEM";
                // Defaults to the GEM series, so selectKey and selectValue still hold a value when
                // indexNumber is outside 1 to 3. The switch below parses chart.json again for the
                // chosen key.
                JSONArray selectValue = JSONObject.parseObject(LocalJsonAnalyzeUtil.getJson(RiskQuizSelectActivity.this, "chart.json")).getJSONObject("GRID0").getJSONObject("result").getJSONArray("compositeIndexGEM");

                switch (indexNumber) {
                    case 1:
                        // 创业板指
                        selectKey = "compositeIndexGEM";
                        selectValue = JSONObject.parseObject(LocalJsonAnalyzeUtil.getJson(RiskQuizSelectActivity.this, "chart.json")).getJSONObject("GRID0").getJSONObject("result").getJSONArray("compositeIndexGEM");
                        break;
                    case 2:
                        // 上证指数
                        selectKey = "compositeIndexShanghai";
                        selectValue = JSONObject.parseObject(LocalJsonAnalyzeUtil.getJson(RiskQuizSelectActivity.this, "chart.json")).getJSONObject("GRID0").getJSONObject("result").getJSONArray("compositeIndexShanghai");
                        break;
                    case 3:
                        // 深证指数
                        selectKey = "compositeIndexShenzhen";
                        selectValue = JSONObject.parseObject(LocalJsonAnalyzeUtil.getJson(RiskQuizSelectActivity.this, "chart.json")).getJSONObject("GRID0").getJSONObject("result").getJSONArray("compositeIndexShenzhen");
                        break;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("selectKey", selectKey);
                jsonObject.put("selectValue", selectValue);


                // Stores the chosen index under "selectResult" as {selectKey, selectValue}, so the
                // request carries both the key name and its full data array.
                userAllJsonObject.put("selectResult", jsonObject);
                getAssessmentResultRequest();
            }
        });

    }


    private void initVerticalSeekBar() {
        //先对应json文件
        LineChartBean lineChartBean = LocalJsonAnalyzeUtil.JsonToObject(RiskQuizSelectActivity.this, "chart.json", LineChartBean.class);
        // Kept in a field so the seek bar listener can reach all three index lists without parsing
        // the file again.
        resultBean = lineChartBean.getGRID0().getResult();


        //垂直滑块
        verticalRangeSeekBar = (VerticalRangeSeekBar) findViewById(R.id.verticalrangeseekbar);
        verticalRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float value is truncated, so 2.7 selects case 2. Values that are not 1, 2 or
                // 3 leave both indexNumber and the chart unchanged.
                switch ((int) leftValue) {
                    case 1:
                        indexNumber = 1;
                        // Position 0 replaces the line drawn by showLineChart. The x-axis
                        // formatter set there still labels points with dates from the income list.
                        resetLine(0,
                                resultBean.getCompositeIndexGEM(),
                                "一一一一",
                                getResources().getColor(R.color.blue)
                        );
                        break;
                    case 2:
                        indexNumber = 2;
                        resetLine(0,
                                resultBean.getCompositeIndexShanghai(),
                                "二二二二",
                                getResources().getColor(R.color.blue)
                        );
                        break;
                    case 3:
                        indexNumber = 3;
                        resetLine(0,
                                resultBean.getCompositeIndexShenzhen(),
                                "三三三三",
                                getResources().getColor(R.color.blue)
                        );
                        break;
                }
            }
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                Log.e("scong", "开始");
            }
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                Log.e("scong", "结束");
            }
        });

        // The value is set before the range is limited to 1 to 3, the three selectable indices.
        verticalRangeSeekBar.setValue(1f);

        verticalRangeSeekBar.setRange(1, 3);
    }


    /**
     * 初始化曲线
     *
     * @param mLineChart
     */
    private void initChart(LineChart mLineChart) {

        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);

        mLineChart.setDragEnabled(false);

        // Touch stays on while dragging is off, so the chart takes touches without panning.
        mLineChart.setTouchEnabled(true);

        mLineChart.setBackgroundColor(Color.WHITE);

        //获得x y轴
        xAxis = mLineChart.getXAxis();
        leftYAxis = mLineChart.getAxisLeft();
        rightYaxis = mLineChart.getAxisRight();

        //xaxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Both axes start at 0, so the first entry, which has x = 0, sits at the left edge of the
        // chart.
        xAxis.setAxisMinimum(0f);
        //两个值显示的距离
        xAxis.setGranularity(1f);
        //leftyaxis
        leftYAxis.setAxisMinimum(0f);

        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.enableGridDashedLine(10f, 10f, 0);
        // Only the left Y axis draws labels and dashed grid lines (10 on, 10 off).
        rightYaxis.setEnabled(false);

        //标注图例类
        legend = mLineChart.getLegend();

        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The legend sits below the chart at the left, outside the plotting area.
        legend.setDrawInside(false);
    }

    /**
     * 设置曲线的颜色、线宽、圆点、填充和显示模式
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        // A zero value text size keeps point values from showing on the curve.
        lineDataSet.setValueTextSize(0f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15f);
        // A null mode falls back to cubic Bézier smoothing; every caller in this class passes
        // CUBIC_BEZIER explicitly.
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则直接连接）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }


    /**
     * @param mList 数据
     * @param title 图例标题
     * @param color 图例颜色
     */
    public void showLineChart(final List<IncomeBean> mList, String title, int color) {
        // Each point uses its list index as x and the income value as y, so x runs from 0 to
        // size-1.
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < mList.size(); i++) {
            IncomeBean data = mList.get(i);
            Entry entry = new Entry(i, (float) data.getValue());
            entries.add(entry);
        }
        // 每一个LineDataSet代表一条线

        //设置X轴的显示格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is turned into an index modulo the list size, so with 10 items a
                // value of 12 shows the date of item 2. mList must not be empty for this to work.
                return DateUtil.formatDateToMD(mList.get((int) value % mList.size()).getTradeDate());
            }
        });

        //设置x轴标签个数
        xAxis.setLabelCount(6, false);

        leftYAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values are fractions shown as whole percents with truncation: 0.1234 becomes
                // "12%".
                return (int) (value * 100) + "%";
            }
        });
        //设置y值显示个数以及是否平均分布
        leftYAxis.setLabelCount(8);

        LineDataSet lineDataSet = new LineDataSet(entries, title);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        LineData lineData = new LineData(lineDataSet);
        // This sets the chart's only data set, at index 0, which resetLine and
        // setChartFillDrawable later work on.
        lineChart.setData(lineData);
    }


    /**
     * 设置折线图下部填充
     *
     * @param drawable
     */

    public void setChartFillDrawable(Drawable drawable) {
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // Only the first data set gets the drawable, which is the line created in
            // showLineChart.
            LineDataSet d = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            d.setDrawFilled(true);
            d.setFillDrawable(drawable);
            lineChart.invalidate();
        }
    }


    /**
     * @param position 数据索引
     * @param mList   数据
     * @param title    图例标题
     * @param color    图例颜色
     */
    public void resetLine(int position, final List<CompositeIndexBean> mList, String title, int color) {
        LineData lineData = lineChart.getData();
        //条件判断这样才不会报下标越界的异常
        if (lineData.getDataSets().size() <= position) {
            return;
        }

        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < mList.size(); i++) {
            CompositeIndexBean data = mList.get(i);
            // Index series use getRate for y, while the income series used getValue; x is again
            // the list index.
            Entry entry = new Entry(i, (float) data.getRate());
            entries.add(entry);
        }
        // 每次替换新数据更新折线
        LineDataSet lineDataSet = new LineDataSet(entries, title);
        // The new data set gets the default fill, not the drawable that setChartFillDrawable gave
        // the original line.
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineData.getDataSets().set(position, lineDataSet);
        // The new line's values and length give the axis range, so the range is worked out again.
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }


    private void getAssessmentResultRequest() {
        // The JSON object is turned into its text form by string concatenation and sent as the
        // request body, so it includes the "selectResult" added by the start button.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.retrofitService.getAssessmentResult("" + userAllJsonObject), new NetworkResponse<AssessmentResult>() {
            @Override
            public void onDataReady(AssessmentResult data) {
                // Only a non-null reply with code 200 moves on to the results screen. Any other
                // code leaves the user on this screen with no message.
                if (data != null && data.getCode() == 200) {

                    startActivity(new Intent(RiskQuizSelectActivity.this, RiskQuizResultsActivity.class));
                    finish();
                }
            }
            @Override
            public void onDataError(int requestCode, int code, String msg) {
                // Network or server errors are only shown as a toast, and the user can press start
                // again to retry.
                ToastUtil.showMessage(msg);
            }
        });

    }

}
