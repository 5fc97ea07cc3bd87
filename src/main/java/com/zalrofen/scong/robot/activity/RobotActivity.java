/*
 * Runs a chat screen with a robot assistant: typed text, recognized speech or a tapped suggestion
 * is emitted as a socket "message" event and also appended locally to the chat list as a "-1"
 * entry. Replies arrive through the socket listener registered in onResume on a worker thread.
 * Codes "1" and "2" become chat entries, "6" replaces the horizontal command row, and any other
 * code shows a toast. Every UI refresh goes through one handler with three message kinds, and both
 * RecyclerViews read lists that their adapters share by reference. Opening the keyboard swaps the
 * voice button for the send button and stops speech recognition and playback.
 */
package com.zalrofen.scong.robot.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zalrofen.scong.R;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.robot.adapter.MessageAdapter;
import com.zalrofen.scong.robot.adapter.NewsItableAdapter;
import com.zalrofen.scong.robot.adapter.RobotHorizontalAdapter;
import com.zalrofen.scong.robot.adapter.RobotItableAdapter;
import com.zalrofen.scong.robot.entity.ChatDataBean;
import com.zalrofen.scong.robot.entity.XfJsonParser;
import com.zalrofen.scong.usercenter.activity.UserCenterFeedActivity;
import com.zalrofen.scong.utils.AppUtils;
import com.zalrofen.scong.utils.BarUtils;
import com.zalrofen.scong.utils.KeyboardChangeListener;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.utils.UtilsSocket;
import com.zalrofen.scong.utils.UtilsXfTextToVoice;
import com.zalrofen.scong.utils.UtilsXfVoiceToText;
import com.zalrofen.scong.web.WebItemActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.orhanobut.logger.Logger;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Implements the four adapter callbacks: chip and item selections go to sendUserSelectMessage,
 * news items open a web page, and MessageAdapter pushes new command sets through
 * updateRobotHorizontal.
 */
public class RobotActivity extends BaseActivity implements MessageAdapter.IUpdateRobotHorizontal, RobotHorizontalAdapter.IHorizontalToRobot,
        RobotItableAdapter.IRotItabToMain, NewsItableAdapter.IRotNewsToMain {


    private View layoutToolbar;
    private Toolbar toolbar;
    private TextView mTxtTitle;
    private ImageView mImgLeft;
    private ImageView mImgCenter;
    private RelativeLayout mRlToolbar;


    private ImageView mImgVoice;
    private Button mBtnSend;
    private EditText et_input;
    private RecyclerView mRvChat;

    private RecyclerView mRecyclerviewCmd;


    private ImageView mImgRight;

    /**
     * Chat history shared by reference with MessageAdapter; entries are only appended here, never
     * removed, so adapter positions only grow.
     */
    private List<ChatDataBean> mChatDataBeanList;
    private MessageAdapter mMessageAdapter;

    private RobotHorizontalAdapter robotHorizontalAdapter;
    /**
     * Backing array for the command chips, shared by reference with robotHorizontalAdapter; it is
     * always cleared and refilled in place, never reassigned, so the adapter keeps reading the
     * same object.
     */
    private JSONArray tempjsonArray;

    /**
     * Message.what values that handleMessage dispatches on; the socket thread and the UI callbacks
     * both post these.
     */
    private final int HANDLER_MAIN_UPDATE = 0;
    private final int HANDLER_SET_UPDATE = 1;
    private final int HANDLER_TOAST_UPDATE = 2;
    /**
     * inputHintText and voiceHintText also act as markers: sendUserInputMessage compares against
     * them and shows a matching text locally with code "-3" instead of emitting it.
     */
    private final String inputHintText = "请输入对话内容";
    private final String voiceHintText = "您好像并没有说话哦";
    private final String startHintText = "Hi  我是小语";
    /**
     * Set true just before recognized speech is sent and false just before typed text is sent; it
     * is static, so every instance shares one value.
     */
    public static boolean toVoice = false;  //是否说话

    private RelativeLayout robot_voice_hint_img;
    private RelativeLayout activityRootView;
    private TextView robot_voice_text;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = layoutToolbar.findViewById(R.id.widget_toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar can be called
        // on the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mImgLeft = layoutToolbar.findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setImageResource(R.drawable.login_left_back);
        mTxtTitle = layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setVisibility(View.GONE);
        mImgCenter = layoutToolbar.findViewById(R.id.img_center);
        mImgCenter.setVisibility(View.VISIBLE);
        mImgCenter.setImageResource(R.drawable.icon_robot_head);
        mRlToolbar = layoutToolbar.findViewById(R.id.rl_toolbar);
        mRlToolbar.setBackgroundColor(getResources().getColor(R.color.color_robot_bg));


        mImgVoice = findViewById(R.id.img_voice);
        mBtnSend = findViewById(R.id.btn_send);
        et_input = findViewById(R.id.et_input);
        mRvChat = findViewById(R.id.rv_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvChat.setLayoutManager(layoutManager);

        tempjsonArray = new JSONArray();
        mRecyclerviewCmd = findViewById(R.id.recyclerview_cmd);
        LinearLayoutManager horizontalLayoutManage = new LinearLayoutManager(this);
        horizontalLayoutManage.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerviewCmd.setLayoutManager(horizontalLayoutManage);

        robotHorizontalAdapter = new RobotHorizontalAdapter(this, tempjsonArray);
        mRecyclerviewCmd.swapAdapter(robotHorizontalAdapter, false);


        robot_voice_hint_img = findViewById(R.id.robot_voice_hint_img);
        activityRootView = findViewById(R.id.robot_all);

        robot_voice_text = findViewById(R.id.robot_voice_text);

        // The animated listening background is loaded as a GIF by Glide into the voice overlay
        // that robot_voice_hint_img shows and hides.
        int picImg = R.drawable.voice_bg_gif;
        ImageView imageViewGif = (ImageView) findViewById(R.id.robot_voice_img);
        Glide.with(this).load(picImg).asGif().centerCrop().into(imageViewGif);
    }

    private void initData() {
        mChatDataBeanList = new ArrayList();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen metrics are handed to MessageAdapter along with the shared list, so the adapter
        // is built only after the display size is known.
        mMessageAdapter = new MessageAdapter(this, mChatDataBeanList, dm);
        mRvChat.swapAdapter(mMessageAdapter, false);

        // Local-only entries use code "-3" with the text under result.data; user entries use "-1"
        // with result as a plain string; server entries keep their own codes.
        JSONObject jOb = new JSONObject();
        jOb.put("code", "-3");
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("data", startHintText);
        jOb.put("result", jsonResult);

        //更新UI
        Message msg = new Message();
        msg.what = HANDLER_MAIN_UPDATE;
        msg.obj = new ChatDataBean(jOb);
        handler.sendMessage(msg);

    }


    private void initListener() {
        KeyboardChangeListener.setListener(RobotActivity.this, new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mBtnSend.setVisibility(View.VISIBLE);
                mImgVoice.setVisibility(View.GONE);
                // Opening the keyboard cancels any recognition in progress and any reply being
                // read aloud.
                UtilsXfVoiceToText.stopSpeech();
                UtilsXfTextToVoice.stopReadText();

            }

            @Override
            public void keyBoardHide(int height) {
                mBtnSend.setVisibility(View.GONE);
                mImgVoice.setVisibility(View.VISIBLE);
            }
        });

        mImgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without microphone permission the tap only requests it with
                // RECORD_AUDIO_RESULT_CODE (1); recognition starts only on a tap made while
                // permission is already granted.
                if ((ContextCompat.checkSelfPermission(RobotActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(RobotActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                            RECORD_AUDIO_RESULT_CODE);
                } else {
                    UtilsXfVoiceToText.startSpeech(RobotActivity.this, mRecoListener);
                    // The overlay appears at once; onBeginOfSpeech shows it again and
                    // onEndOfSpeech hides it.
                    robot_voice_hint_img.setVisibility(View.VISIBLE);

                }


            }
        });

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two fixed phrases are intercepted before anything is sent: the feedback phrase
                // opens UserCenterFeedActivity and clears the input, and the two goodbye phrases
                // close the screen; onEndOfSpeech runs the same checks on recognized speech.
                if (et_input.getText().toString().trim().equals("我要反馈")){
                    startActivity(new Intent(RobotActivity.this, UserCenterFeedActivity.class));
                    et_input.setText("");
                    return;
                }
                if (et_input.getText().toString().trim().equals("再见")||et_input.getText().toString().trim().equals("拜拜")){
                   finish();
                    return;
                }

                toVoice = false;

                // Blank input is replaced by inputHintText, which sendUserInputMessage shows
                // locally as a prompt without emitting anything.
                if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
                    sendUserInputMessage(et_input.getText().toString().trim());
                } else {
                    sendUserInputMessage(inputHintText);
                }

            }
        });

        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    //向小语发送消息
    @Override
    public void sendDataToRobot(JSONObject msgJson) {
        // Both selection callbacks share one path, so a chip tap and an item tap produce the same
        // request and chat entry.
        sendUserSelectMessage(msgJson);
    }

    //向消息界面发送数据信息
    @Override
    public void sendDataToMain(JSONObject msgJson) {
        sendUserSelectMessage(msgJson);
    }

    @Override
    public void sendNewsDataToMain(JSONObject msgJson) {

        // The page URL carries the user token, device code, app version, user id and the item's
        // "id", and is passed to WebItemActivity under "intent_url_key".
        Intent intent = new Intent(RobotActivity.this, WebItemActivity.class);
        String userToken = CommonPreference.getUserToken(this);
        String deviceCode = CommonPreference.getIMEI(this);
        String appVersionName = AppUtils.getAppVersionName(this);
        String user_id = CommonPreference.getUUID(this);

        String webUrlStr =  "https://www.newsapp.example/mobile/" + "news/newsDetail.html?platform=android&token=" + userToken + "&deviceCode=" + deviceCode + "&version=" + appVersionName + "&user_id="+user_id + "&id=" + msgJson.getString("id");
        intent.putExtra("intent_url_key", webUrlStr);
        startActivity(intent);
    }

    //返回命令集合
    @Override
    public void updateRobotHorizontal(JSONArray jsonArray) {
        // Copies the adapter's command set into the shared array in place, then HANDLER_SET_UPDATE
        // makes the chip row visible.
        tempjsonArray.clear();
        tempjsonArray.addAll(jsonArray);
        Message msg = new Message();
        msg.what = HANDLER_SET_UPDATE;
        handler.sendMessage(msg);
    }

    //用户发送消息
    private void sendUserInputMessage(String inputMsg) {
        // Example: typing "hello" emits it with type 1, clears the input and the chips, and
        // appends {"code":"-1","result":"hello"}; passing inputHintText appends
        // {"code":"-3","result":{"data":inputHintText}} and emits nothing. Speech playback stops
        // on either path.
        JSONObject jOb = new JSONObject();
        if (inputMsg.equals(inputHintText) || inputMsg.equals(voiceHintText)) {
            jOb.put("code", "-3");
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("data", inputMsg);
            jOb.put("result", jsonResult);
        } else {
            et_input.setText("");
            // Old command chips are hidden as soon as a new message goes out, so they never stay
            // beside a new question.
            clearSetList();
            jOb.put("code", "-1");
            jOb.put("result", inputMsg.trim());
        }
        //更新UI
        Message msg = new Message();
        msg.what = HANDLER_MAIN_UPDATE;
        msg.obj = new ChatDataBean(jOb);
        handler.sendMessage(msg);
        if (jOb.getString("code").equals("-1")) {
            //发送请求到服务器端（在自己的话之后发出，回复才排在它后面）
            JSONObject msgJObject = UtilsSocket.initSocketRequestData(RobotActivity.this, inputMsg.trim(), 1, null);
            UtilsSocket.getInstance(RobotActivity.this).emit("message", msgJObject.toString());
        }
        UtilsXfTextToVoice.stopReadText();

    }

    private void sendUserSelectMessage(JSONObject selectMsg) {
        clearSetList();
        JSONObject jOb = new JSONObject();
        jOb.put("code", "-1");
        // The user's bubble shows the selected object's "showtext" field, not the whole object.
        jOb.put("result", selectMsg.getString("showtext"));
        //更新UI
        Message msg = new Message();
        msg.what = HANDLER_MAIN_UPDATE;
        msg.obj = new ChatDataBean(jOb);
        handler.sendMessage(msg);
        //发送请求到服务器端
        JSONObject msgJObject = UtilsSocket.initSocketRequestData(RobotActivity.this, "", 2, selectMsg);
        UtilsSocket.getInstance(RobotActivity.this).emit("message", msgJObject.toString());
    }



    //清掉Command
    private void clearSetList() {
        // Runs on the UI thread so the view and adapter changes happen on the main thread
        // whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //不是命令，就把命令集合清空
                mRecyclerviewCmd.setVisibility(View.GONE);
                // Null checks allow a call before initView has created the array and adapter.
                if (tempjsonArray != null) {
                    tempjsonArray.clear();
                }
                if (robotHorizontalAdapter != null) {
                    robotHorizontalAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    //UI 处理Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HANDLER_MAIN_UPDATE:
                    // 条目在这里加入列表并立即通知，布局不会先于通知看到新条目
                    mChatDataBeanList.add((ChatDataBean) msg.obj);
                    mMessageAdapter.notifyItemInserted(mChatDataBeanList.size() - 1);
                    // Scrolling to index size - 1 keeps the newest entry visible after each
                    // append.
                    mRvChat.scrollToPosition(mChatDataBeanList.size() - 1);

                    break;
                case HANDLER_SET_UPDATE:
                    if (msg.obj != null) {
                        tempjsonArray.clear();
                        tempjsonArray.addAll((JSONArray) msg.obj);
                    }
                    // The chip row is hidden by clearSetList and shown again only here, whenever a
                    // new command set arrives.
                    mRecyclerviewCmd.setVisibility(View.VISIBLE);
                    // 整组命令已替换
                    robotHorizontalAdapter.notifyDataSetChanged();
                    break;

                case HANDLER_TOAST_UPDATE:
                    // msg.obj carries the server's "msg" string set in onNewMessage.
                    ToastUtil.showMessage((String) msg.obj);
                    break;

            }

            super.handleMessage(msg);
        }
    };


    /**
     * Registered with UtilsSocket in onResume; each event is handled on a new thread, and args[0]
     * is converted to a string and parsed with fastjson.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.valueOf(args[0]));
                    Logger.e("返回 = " + stringBuilder);
                    JSONObject jOb = new JSONObject();
                    jOb = JSON.parseObject(stringBuilder + "");

                    // Example: {"code":"1",...} becomes a chat entry, {"code":"6","result":[...]}
                    // replaces the command chips, and {"code":"0","msg":"x"} toasts "x".
                    if (jOb.getString("code").equals("1") || jOb.getString("code").equals("2")) {
                        //更新UI
                        Message msg = new Message();
                        msg.what = HANDLER_MAIN_UPDATE;
                        msg.obj = new ChatDataBean(jOb);
                        handler.sendMessage(msg);
                    } else if (jOb.getString("code").equals("6")) {
                        //命令
                        // The "result" array of a code "6" reply is taken as the whole new command
                        // set, replacing the old one on the main thread, where the chips read it.
                        Message msg = new Message();
                        msg.what = HANDLER_SET_UPDATE;
                        msg.obj = jOb.getJSONArray("result");
                        handler.sendMessage(msg);

                    } else {
                        //更新UI
                        Message msg = new Message();
                        msg.what = HANDLER_TOAST_UPDATE;
                        msg.obj = jOb.getString("msg");
                        handler.sendMessage(msg);
                    }

                }
            }).start();
        }
    };

    /**
     * Partial transcripts keyed by the result's "sn"; LinkedHashMap keeps insertion order, so
     * joining the values rebuilds the utterance in arrival order, and a repeated sn overwrites its
     * text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private final int RECORD_AUDIO_RESULT_CODE = 1;
    private RecognizerListener mRecoListener = new RecognizerListener() {

        // Transcript collected for the current utterance; reset when speech begins and read when
        // it ends.
        String xfResultStr = "";
        // Results still come after the end of speech; the transcript is complete with the last
        // one, or with an error.
        boolean lastResult;

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        //开始speak
        @Override
        public void onBeginOfSpeech() {
            xfResultStr = "";
            lastResult = false;
            robot_voice_hint_img.setVisibility(View.VISIBLE);
        }

        //识别成停止说话时会想起。
        @Override
        public void onEndOfSpeech() {
            // The overlay goes at once. The transcript is handled once, when the last result or an
            // error calls this again; the partial map is then cleared, so the next utterance starts
            // with no leftover pieces.
            robot_voice_hint_img.setVisibility(View.GONE);
            if (!lastResult) {
                return;
            }
            lastResult = false;
            mIatResults.clear();
            if (xfResultStr.trim().equals("我要反馈")){
                startActivity(new Intent(RobotActivity.this, UserCenterFeedActivity.class));
                et_input.setText("");
                return;
            }
            if (xfResultStr.trim().equals("再见")||xfResultStr.trim().equals("拜拜")){
                finish();
                return;
            }

            toVoice = true;
            // An empty transcript is replaced by voiceHintText, which then shows locally without
            // being emitted.
            sendUserInputMessage(xfResultStr.length() == 0 ? voiceHintText : xfResultStr.trim());
        }

        //已经识别到语音
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String json = results.getResultString();
            String text = XfJsonParser.parseIatResult(json);
            String sn = null;
            try {
                // If the result string fails to parse, sn stays null and the text is stored under
                // a null key, which HashMap accepts.
                org.json.JSONObject resultJson = new org.json.JSONObject(results.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: sn "1" → "good", then sn "2" → " morning" gives xfResultStr "good morning"
            // after the trim.
            mIatResults.put(sn, text);
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            xfResultStr = resultBuffer.toString().trim();
            if (isLast) {
                lastResult = true;
                onEndOfSpeech();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // This text equals voiceHintText, so if onEndOfSpeech later sends it,
            // sendUserInputMessage shows it locally instead of emitting it.
            xfResultStr = "您好像并没有说话哦";
            lastResult = true;
            onEndOfSpeech();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };


    @Override
    protected void onResume() {
        super.onResume();
        // Listener and status bar colour are set on every resume, so returning from the feedback
        // or web screen restores both.
        UtilsSocket.setNewMessageListener(onNewMessage);
        BarUtils.setColor(this, R.color.color_robot_bg);

    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the video player used the back press, and then the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases every video player, restores the default bar background and stops any
        // reply being read aloud.
        Jzvd.releaseAllVideos();
        BarUtils.setColor(this, R.drawable.shape_toolbar);
        UtilsXfTextToVoice.stopReadText();
    }
}
