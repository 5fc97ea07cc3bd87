/*
 * Runs the home screen: a toolbar title, an image banner and a line of news text that changes
 * every two seconds, where taps open the robot screen or read the current line aloud.
 * onActivityCreated sends two requests. The banner reply fills picUrls and picLinks in matching
 * order and builds the banner. The news reply fills scrollTextList. A background thread posts
 * message 199 every two seconds, and the handler then advances number and shows scrollTextList at
 * number modulo its size. The read-aloud taps use that same index, and onDestroy clears isRunning
 * to end the thread.
 */
package com.zalrofen.scong.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseFragment;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.home.activity.HomeActivity;
import com.zalrofen.scong.home.entity.BannerInfo;
import com.zalrofen.scong.home.entity.NewsFlashes;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.RetrofitRequestCode;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.robot.activity.RobotActivity;
import com.zalrofen.scong.utils.GlideImageLoader;
import com.zalrofen.scong.utils.UtilsDisplayMetrics;
import com.zalrofen.scong.utils.UtilsXfTextToVoice;
import com.zalrofen.scong.web.WebItemActivity;
import com.zalrofen.scong.widget.CustomVerticalScrollTextView;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 标题
     */
    private TextView mTxtTitle;

    /**
     * 返回
     */
    private ImageView mImgLeft;
    /**
     * toolbar布局
     */
    private View layoutToolbar;
    /**
     * 标题toolbar
     */
    private Toolbar toolbar;
    /**
     * 打开机器人
     */
    private RelativeLayout mLlRobot;
    /**
     * 播放文字
     */
    private ImageView mImgReadText;

    private CustomVerticalScrollTextView customVerticalScrollTextView;/*垂直滚动文字显示控件*/
    private List<String> scrollTextList = new ArrayList<>();/*滚动文字集合*/
    /**
     * Raised by one on each handler tick and always used modulo the list size. With three items,
     * the ticks show items 1, 2, 0, 1 and so on, so item 0 first appears on the third tick.
     */
    private int number = 0;/*文字循环播放次数*/

    /**
     * 机器人button
     */
    private TextView robot_button;
    /**
     * 随便逛逛按钮
     */
    private Button robot_button_bt;
    /**
     * 文字轮播线程是否继续运行
     */
    private volatile boolean isRunning = true;
    /**
     * 宿主Activity
     */
    private HomeActivity homeActivity;
    /**
     * 文字轮播线程，视图重建时不再另起一个
     */
    private Thread scrollThread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建view
     *
     * @param inflater 将xml布局文件实例化为View对象
     * @param container 需要加入的ViewGroup布局
     * @param savedInstanceState 保存当前Bundle对象信息
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is kept when the view is recreated, so the layout is inflated only once and
        // later calls return the same views that initView already looked up.
        if (mRootView == null) {
            // Inflated with a null parent, so the layout_ attributes on the root element of the
            // XML are not applied.
            mRootView = inflater.inflate(R.layout.fragment_home, null);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainApplication.getInstance().addActivity(getActivity());
        // The host must be a HomeActivity or this cast throws ClassCastException. homeActivity is
        // the context for the robot intents in onClick.
        homeActivity = (HomeActivity) getActivity();
        // Both requests are sent before initView runs. The banner reply uses home_banner_all and
        // mRootView, so initView must have run by the time that reply is handled.
        getNewsFlashesRequest();
        queryListRequest();
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        layoutToolbar = mRootView.findViewById(R.id.layout_toolbar);
        // The toolbar becomes the host's support action bar with its built-in title turned off, so
        // the only title shown is the text set on txt_title. The host must be an
        // AppCompatActivity.
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("智语");
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.GONE);//隐藏返回按钮

        mLlRobot = (RelativeLayout) mRootView.findViewById(R.id.ll_robot);
        mImgReadText = (ImageView) mRootView.findViewById(R.id.img_read_text);
        robot_button = (TextView) mRootView.findViewById(R.id.robot_button);
        robot_button_bt = (Button) mRootView.findViewById(R.id.robot_button_bt);
        home_banner_all = (LinearLayout) mRootView.findViewById(R.id.home_banner_all);
        customVerticalScrollTextView = (CustomVerticalScrollTextView) mRootView.findViewById(R.id.txt_vertical);
        // All five clickable views report to onClick, which tells them apart by view id.
        mLlRobot.setOnClickListener(this);
        mImgReadText.setOnClickListener(this);
        customVerticalScrollTextView.setOnClickListener(this);
        robot_button.setOnClickListener(this);
        robot_button_bt.setOnClickListener(this);
        // This thread sends message 199 every 2000 ms until isRunning is cleared in onDestroy; it
        // keeps a reference to the fragment and its handler for as long as it runs. A recreated
        // view keeps the one thread already started.
        if (scrollThread != null) {
            return;
        }
        scrollThread = new Thread() {
            @Override
            public void run() {
                // isRunning is volatile, so the write in onDestroy is seen here. The flag is
                // checked only after each send, so once it is cleared the thread can finish its
                // current 2000 ms sleep and send one more message before it ends.
                while (isRunning) {
                    /*用于程序休眠两秒钟*/
                    SystemClock.sleep(2000);
                    /*发送文字循环播放的message*/
                    handler.sendEmptyMessage(199);
                }
            }
        };
        // Started only once per fragment instance, because the guard above returns early on every
        // later initView call.
        scrollThread.start();
    }


    /**
     * 初始化banner
     */
    private void initBanner() {
        /**
         * 动态设置banner宽高
         * 1.获取布局控制器对象
         * 2.设陈高度
         */
        home_banner_all.getLayoutParams().height = UtilsDisplayMetrics.getWidthPX(getActivity()) / 3;
        // The container height was just set to a third of the screen width in pixels: a 1080 px
        // wide screen gives 360 px. The images come from picUrls in the order queryListRequest
        // added them.
        Banner banner = (Banner) mRootView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(picUrls);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes picLinks directly. This works because each link was added at
                // the same index as its image. A null or empty link makes the tap do nothing.
                if (picLinks.get(position) != null) {
                    String url = picLinks.get(position);
                    if (!url.isEmpty()) {
                        Intent intent = new Intent(getActivity(), WebItemActivity.class);
                        intent.putExtra("intent_url_key", picLinks.get(position));
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_read_text:
                // The speaker icon works as a toggle: a tap while speech plays stops it, and
                // otherwise it reads the line shown now. The empty check avoids a modulo by zero,
                // which would throw ArithmeticException.
                if (UtilsXfTextToVoice.getInstance(getActivity()).isSpeaking()) {
                    UtilsXfTextToVoice.getInstance(getActivity()).stopSpeaking();
                } else if (!scrollTextList.isEmpty()) {
                    UtilsXfTextToVoice.startReadText(getActivity(), scrollTextList.get(number % scrollTextList.size()));
                }
                break;
            //首页三个按钮点击事件
            case R.id.ll_robot:
                // The three robot views all start RobotActivity the same way, with the host
                // activity as the intent context.
                startActivity(new Intent(homeActivity, RobotActivity.class));
                break;
            case R.id.robot_button:
                startActivity(new Intent(homeActivity, RobotActivity.class));
                break;
            case R.id.robot_button_bt:
                startActivity(new Intent(homeActivity, RobotActivity.class));
                break;
            case R.id.txt_vertical:/*点击文字布局开启文字朗读*/
                // Unlike the speaker icon, a tap on the text always starts reading and never stops
                // speech that is already playing.
                if (!scrollTextList.isEmpty()) {
                    UtilsXfTextToVoice.startReadText(getActivity(), scrollTextList.get(number % scrollTextList.size()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment. handleMessage therefore runs there and not on scrollThread, which lets it
     * change views.
     */
    private  Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 199) {
                /**
                 * 调用启动动画
                 */
                customVerticalScrollTextView.next();
                number++;
                // Ticks that arrive before the news reply, or after an empty one, still call
                // next() and raise number, but set no text.
                if (scrollTextList.size() != 0) {
                    customVerticalScrollTextView.setText(scrollTextList.get(number % scrollTextList.size()));/*利用setText()方法轮播消息集合*/
                }
            }
        }
    };
    /**
     * Holds the last accepted news result. Only the content string of each entry is copied into
     * scrollTextList.
     */
    private List<NewsFlashes.ResultBean> beanList;
    /**
     * 加载首页轮播图片的集合
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Kept index-aligned with picUrls, because queryListRequest clears and refills both lists
     * together.
     */
    private ArrayList<String> picLinks = new ArrayList<>();
    private LinearLayout home_banner_all;

    /**
     * 广告图片，链接请求
     */
    private void queryListRequest() {
        // RequestA and fragmentName go along with the call, and the reply arrives through the two
        // NetworkResponse callbacks below.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName, RetrofitRequestCode.RequestA, MainApplication.retrofitService.queryList(), new NetworkResponse<BannerInfo>() {
            @Override
            public void onDataReady(BannerInfo response) {
                // The response code is not checked, so any reply with a non-null result list
                // builds the banner.
                List<BannerInfo.ResultBean> result = response.getResult();
                if (result != null) {
                    picUrls.clear();
                    picLinks.clear();
                    // Each entry adds one url and one link at the same index, null values
                    // included, so the two lists always stay the same length.
                    for (int i = 0; i < result.size(); i++) {
                        String picurl = result.get(i).getPicurl();
                        String piclink = result.get(i).getPiclink();
                        picUrls.add(picurl);
                        picLinks.add(piclink);
                    }
                    // initBanner() calls start() on the banner each time a response arrives; both
                    // lists are refilled, so a repeated response shows the same images once.
                    initBanner();
                }
            }

            @Override
            public void onDataError(int type, int code, String error) {
                // Failures are only logged, and the banner is left as it was, or is never built.
                Logger.e("code = " + code + "......message = " + error);
            }
        });
    }

    /**
     * 首页新闻数据
     */
    private void getNewsFlashesRequest() {
        // The user_id field carries the UUID saved through CommonPreference, and page 1 is asked
        // for.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName, RetrofitRequestCode.RequestB, MainApplication.retrofitService.getNewsFlashes(CommonPreference.getUUID(getContext()), 1), new NetworkResponse<NewsFlashes>() {
            @Override
            public void onDataReady(NewsFlashes response) {
                // A 200 response with no result list adds nothing; a repeated response replaces
                // the items instead of adding them twice.
                if (response != null&&response.getCode() == 200&&response.getResult() != null) {
                    // Cleared only after the checks pass. The handler shows the new items from its
                    // next tick, and number carries on from its current value.
                    scrollTextList.clear();
                    beanList = response.getResult();
                    for (int i = 0; i < beanList.size(); i++) {
                        String content = beanList.get(i).getContent();
                        scrollTextList.add(content);
                    }
                }
            }
            @Override
            public void onDataError(int type, int code, String error) {
                // Errors are only logged, and the scrolling text keeps whatever items it already
                // had.
                Logger.e("code = " + code + "......message = " + error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy and not when the view goes away, so the one thread keeps running
        // across view recreation, in line with the guard in initView.
        isRunning = false;
    }
}
