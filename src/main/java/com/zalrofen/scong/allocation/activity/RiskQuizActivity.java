/*
 * Runs a risk questionnaire one question at a time. The start button fetches the question list
 * over the network, and addRadioButton shows the question at titleIndex as a set of radio buttons.
 * Checking an option fills userAnswerResultBean; Next appends that pick to
 * userAnswerResultBeanList and moves on. After the last question the picks are packed as JSON
 * under a "result" key and passed to RiskQuizSelectActivity, and this screen finishes. titleIndex,
 * titleCount and checkedOk are shared by the click handler, the renderer and the option listeners,
 * and addRadioButton reads riskQuizQuestionInfo, so the list must have loaded before any question
 * is drawn.
 */
package com.zalrofen.scong.allocation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrofen.scong.R;
import com.zalrofen.scong.allocation.entity.LocalUserSelected;
import com.zalrofen.scong.allocation.entity.RiskQuizQuestionInfo;
import com.zalrofen.scong.allocation.entity.UserAnswerResult;
import com.zalrofen.scong.base.BaseActivity;
import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.CommonPreference;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.utils.ToastUtil;
import com.zalrofen.scong.web.ItemDetailWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：风险测评
 */

public class RiskQuizActivity extends BaseActivity implements View.OnClickListener {
    private View layoutToolbar;
    private Toolbar toolbar;
    private ImageView mImgLeft;
    private TextView mTxtTitle;
    private TextView mTxtRight;
    private View mLayoutRiskquizNot;
    private Button mBtStartQuiz;
    private View mLayoutRiskquizResult;
    private TextView mTxtRisklevel;
    private TextView mTxtDescription;
    private Button mBtnAllocation;
    private View mLayoutRiskquizStart;
    private Button mBtnPrevious;
    private Button mBtnNext;
    private TextView mTvRiskquizTitle;
    private RadioGroup mRadioGroup;
    private Context context;
    /**
     * Question list from the last successful query. Every render and every option listener reads
     * it, and a restart sets it to null until the next query returns.
     */
    private RiskQuizQuestionInfo riskQuizQuestionInfo;
    /**
     * addRadioButton overwrites this with the nextid of each option it builds, so after a render
     * it holds the value from the last option in the list. Next records it in jumpIdList.
     */
    private int nextid;
    private int currentQuestionNumber = 1;
    /**
     * Holds the user id, set when the questions load, and the answer list, which is reassigned on
     * each Next.
     */
    private UserAnswerResult userAnswerResult = new UserAnswerResult();
    /**
     * Latest picked answer. Each option check replaces it with a new bean, and Next appends
     * whatever it holds at that moment.
     */
    private UserAnswerResult.ResultBean userAnswerResultBean = new UserAnswerResult.ResultBean();
    /**
     * Answers in question order. At submit its entries become the JSON passed onward.
     */
    private List<UserAnswerResult.ResultBean> userAnswerResultBeanList = new ArrayList<UserAnswerResult.ResultBean>();
    /**
     * A single instance whose fields are overwritten on each check. Next adds this same object to
     * localUserSelectedList each time.
     */
    private LocalUserSelected localUserSelected = new LocalUserSelected();
    private List<LocalUserSelected> localUserSelectedList = new ArrayList<LocalUserSelected>();
    /**
     * Gets nextid on each forward step. Going back trims its tail while it has more than one
     * entry.
     */
    private List<Integer> jumpIdList = new ArrayList<Integer>();
    /**
     * Created once in onCreate and filled only when the last question is answered.
     */
    private JSONArray answerJsonArray;
    private JSONObject userAllJsonObject;
    /**
     * Gate for Next. It is reset to false each time a question renders and set true when one of
     * its options is checked, so Next refuses to advance until the user picks.
     */
    private boolean checkedOk = false;
    /**
     * 1-based number of the question on screen. titleIndex - 1 is used to index the question list.
     */
    private int titleIndex = 1;
    /**
     * Number of questions, refreshed on every render. Next treats titleIndex - 1 == titleCount as
     * meaning the last question has been answered.
     */
    private int titleCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riskquiz);
        context = this;
        initView();
        initListener();
        // The submit branch of onClick appends to this array, so it must exist before the first
        // click.
        answerJsonArray = new JSONArray();
    }

    private void initView() {
        initToolbar();
        mLayoutRiskquizNot = findViewById(R.id.layout_riskquiz_not);
        mBtStartQuiz = (Button) mLayoutRiskquizNot.findViewById(R.id.bt_start_quiz);
        mLayoutRiskquizResult = findViewById(R.id.layout_riskquiz_result);
        mTxtRisklevel = (TextView) mLayoutRiskquizResult.findViewById(R.id.txt_risklevel);
        mTxtDescription = (TextView) mLayoutRiskquizResult.findViewById(R.id.txt_description);
        mBtnAllocation = (Button) mLayoutRiskquizResult.findViewById(R.id.btn_allocation);
        mLayoutRiskquizStart = findViewById(R.id.layout_riskquiz_start);
        mBtnPrevious = (Button) mLayoutRiskquizStart.findViewById(R.id.btn_previous);
        // Hidden on the first question. Next shows it, and Previous hides it again once back at
        // question 1.
        mBtnPrevious.setVisibility(View.GONE);
        mBtnNext = (Button) mLayoutRiskquizStart.findViewById(R.id.btn_next);
        mRadioGroup = (RadioGroup) mLayoutRiskquizStart.findViewById(R.id.radiogroup);
        mTvRiskquizTitle = (TextView) mLayoutRiskquizStart.findViewById(R.id.tv_riskquiz_title);
    }

    private void initToolbar() {
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar = (Toolbar) layoutToolbar.findViewById(R.id.widget_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImgLeft = (ImageView) layoutToolbar.findViewById(R.id.img_left);
        mTxtTitle = (TextView) layoutToolbar.findViewById(R.id.txt_title);
        mTxtTitle.setText("风险测评");
        mTxtRight = (TextView) layoutToolbar.findViewById(R.id.txt_right);
        mTxtRight.setText("须知");
    }

    private void initListener() {
        mImgLeft.setOnClickListener(this);
        mTxtRight.setOnClickListener(this);
        mBtStartQuiz.setOnClickListener(this);
        mBtnAllocation.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnAllocation.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            跳转到风险测评问卷页面
            case R.id.bt_start_quiz:
                // Loads the questions. The first one is drawn only when the response arrives with
                // code 200.
                queryQuestionListRequest();
                break;
            case R.id.btn_previous:
                // Steps back one question. At or below 1, Previous is hidden so it is not offered
                // on the first question.
                titleIndex = titleIndex - 1;
                if (titleIndex <= 1) {
                    mBtnPrevious.setVisibility(View.GONE);
                }
                // Re-renders with click_next false, which makes addRadioButton trim the tails of
                // jumpIdList and userAnswerResultBeanList. The question shown is chosen by
                // titleIndex.
                addRadioButton(mRadioGroup, riskQuizQuestionInfo, userAnswerResultBeanList.size(), false);
                break;
            case R.id.btn_next:
                // The user can advance only after checking an option on the current screen.
                if (checkedOk) {
                    titleIndex = titleIndex + 1;
                    mBtnPrevious.setVisibility(View.VISIBLE);
                    // Stores the pick made on this screen before titleIndex is compared against
                    // titleCount.
                    userAnswerResultBeanList.add(userAnswerResultBean);
                    userAnswerResult.setResult(userAnswerResultBeanList);
                    if (localUserSelected != null)
                        localUserSelectedList.add(localUserSelected);
                    // titleIndex was just incremented, so this holds right after Next on the last
                    // question. With 10 questions, answering question 10 moves titleIndex to 11,
                    // and 11 - 1 equals titleCount 10.
                    if (titleIndex - 1 == titleCount) {
                        //汇总所有答案
                        for (int i = 0; i < userAnswerResultBeanList.size(); i++) {
                            UserAnswerResult.ResultBean userAnswerResultBean = userAnswerResultBeanList.get(i);
                            // Each answer becomes an object with questionid, questionname,
                            // answerid and answername, all carried as strings from the bean.
                            JSONObject answerJsonObject = new JSONObject();
                            String questionid = userAnswerResultBean.getQuestionid();
                            String questionname = userAnswerResultBean.getQuestionname();
                            String answerid = userAnswerResultBean.getAnswerid();
                            String answername = userAnswerResultBean.getAnswername();
                            answerJsonObject.put("questionid", questionid);
                            answerJsonObject.put("questionname", questionname);
                            answerJsonObject.put("answerid", answerid);
                            answerJsonObject.put("answername", answername);
                            answerJsonArray.add(answerJsonObject);
                        }

                        // Wraps the array as {"result": [...]}, the shape handed to the next
                        // screen.
                        userAllJsonObject = new JSONObject();
                        userAllJsonObject.put("result", answerJsonArray);
                    }

                    if (titleIndex - 1 == titleCount) {
                        Intent intent = new Intent(RiskQuizActivity.this, RiskQuizSelectActivity.class);
                        // Adding an empty string passes the JSON as text in the intent_key extra.
                        // finish then removes the quiz from the back stack.
                        intent.putExtra("intent_key", userAllJsonObject + "");
                        startActivity(intent);
                        finish();
                    } else {
                        // Not the last question, so nextid is recorded and the question at the new
                        // titleIndex is drawn in forward mode.
                        jumpIdList.add(nextid);
                        addRadioButton(mRadioGroup, riskQuizQuestionInfo, nextid, true);
                        mBtnNext.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Shown when Next is pressed before any option on this question has been
                    // checked.
                    ToastUtil.showMessage("请选择一个答案");
                }
                break;
//         放弃测评
            case R.id.btn_allocation:
                finish();
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.txt_right:
                // The right toolbar label also works as a mode switch: its current text decides
                // between restarting the quiz and opening the notice page.
                if (TextUtils.equals("重新测评", mTxtRight.getText())) {
                    //跳转到风险测评问卷页面
                    mLayoutRiskquizResult.setVisibility(View.GONE);
                    mLayoutRiskquizNot.setVisibility(View.GONE);
                    mLayoutRiskquizStart.setVisibility(View.VISIBLE);
                    mTxtTitle.setText("风险测评");
                    mTxtRight.setText("须知");
                    // Clears the cached questions, stored answers and jump ids before requesting a
                    // fresh list.
                    riskQuizQuestionInfo = null;
                    userAnswerResultBeanList.clear();
                    localUserSelectedList.clear();
                    jumpIdList.clear();
                    queryQuestionListRequest();
                } else if (TextUtils.equals("须知", mTxtRight.getText())) {
                    // Opens a web view at a fixed address, titled with the same notice label.
                    Intent intent = new Intent(context, ItemDetailWebViewActivity.class);
                    intent.putExtra("intent_url_key", "https://www.baidu.com");
                    intent.putExtra("intent_title_key", "须知");
                    startActivity(intent);
                }

                break;
            default:

                break;
        }
    }


    /**
     * Rebuilds the radio group for the question at titleIndex - 1. It clears the group and
     * checkedOk, updates titleCount and sets the numbered title. It then adds one button per
     * answer option, using the option's id as the view id so the check listener can tell the
     * buttons apart. click_next true means arriving through Next or the first load; false means
     * arriving through Previous, which trims stored state.
     */
    private void addRadioButton(RadioGroup radioGroup, RiskQuizQuestionInfo riskQuizQuestionInfo, int nextId, boolean click_next) {
        // A new question starts unanswered, so Next stays blocked until one of the new buttons is
        // checked.
        checkedOk = false;
        radioGroup.removeAllViews();
        titleCount = riskQuizQuestionInfo.getResult().size();
        mTvRiskquizTitle.setText(titleIndex + ". " + riskQuizQuestionInfo.getResult().get(titleIndex - 1).getQuestion());
        List<RiskQuizQuestionInfo.ResultBean.AnswerVOListBean> answerVOList = riskQuizQuestionInfo.getResult().get(titleIndex - 1).getAnswerVOList();
        for (int i = 0; i < answerVOList.size(); i++) {
            RiskQuizQuestionInfo.ResultBean.AnswerVOListBean answerVOListBean = answerVOList.get(i);
            String answerVO = answerVOListBean.getOptionname();
            // Captured as final for the listener, so each button reports its own answer id.
            final int mId = answerVOListBean.getId();
            nextid = answerVOListBean.getNextid();
            final RadioButton radioButton = new RadioButton(this);
            radioButton.setText(answerVO);
            radioButton.setTextColor(Color.parseColor("#666666"));
            // The button id equals the answer id, and the listener compares ids to tell this
            // button from its siblings.
            radioButton.setId(mId);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 0, 0);
            radioButton.setPadding(20, 0, 0, 0);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the check event records an answer. Unchecking another button fires this
                    // with false, which is ignored.
                    if (isChecked) {
                        checkedOk = isChecked;
                        String questionId = riskQuizQuestionInfo.getResult().get(titleIndex - 1).getId() + "";
                        String questionName = riskQuizQuestionInfo.getResult().get(titleIndex - 1).getQuestion();
                        // A fresh bean per check, so a later pick does not change a bean that Next
                        // has already appended.
                        userAnswerResultBean = new UserAnswerResult.ResultBean();
                        userAnswerResultBean.setQuestionid(questionId);
                        userAnswerResultBean.setQuestionname(questionName);
                        userAnswerResultBean.setAnswerid(mId + "");
                        userAnswerResultBean.setAnswername(answerVO);
                        // questionId was built from an int id plus "", so Integer.valueOf reads it
                        // back.
                        localUserSelected.setQuestionId(Integer.valueOf(questionId));
                        localUserSelected.setAnswerSortorder(riskQuizQuestionInfo.getResult().get(titleIndex - 1).getSortorder());

                        // Walks the group's children, unchecking every button whose id differs
                        // from this one and checking this one.
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            RadioButton rb = (RadioButton) radioGroup.getChildAt(0);
                            if (rb.isChecked() && i == 0) {
                                for (int a = 0; a < radioGroup.getChildCount(); a++) {
                                    ((RadioButton) radioGroup.getChildAt(a)).setChecked(false);
                                }
                                radioGroup.clearCheck();
                            }
                            if (radioGroup.getChildAt(i).getId() != radioButton.getId()) {
                                ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
                            } else {
                                ((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
                            }
                        }
                    }
                }
            });
            // In back mode, the first option's pass drops the stored answer of the question
            // returned to, so that the next Next appends the new pick in its place.
            if (!click_next && i == 0) {
                if (jumpIdList.size() > 1) {
                    jumpIdList.remove(jumpIdList.size() - 1);
                }
                int size = userAnswerResultBeanList.size();
                if (size > 0) {
                    userAnswerResultBeanList.remove(size - 1);
                }
            }
            // Inserted at index i, so the buttons keep the option order of answerVOList.
            radioGroup.addView(radioButton, i);
        }
    }

    //    风险测评问卷查询接口
    private void queryQuestionListRequest() {
        NetworkResponse<RiskQuizQuestionInfo> networkResponse = new NetworkResponse<RiskQuizQuestionInfo>() {
            @Override
            public void onDataReady(RiskQuizQuestionInfo riskQuizQuestionInfo) {
                // A null response is ignored, and the screen stays as it was.
                if (riskQuizQuestionInfo == null) {
                    return;
                }
                int code = riskQuizQuestionInfo.getCode();

                // Only code 200 stores the list, records the user id from CommonPreference,
                // switches to the question layout and draws a question.
                if (code == 200 && riskQuizQuestionInfo != null) {
                    RiskQuizActivity.this.riskQuizQuestionInfo = riskQuizQuestionInfo;
                    userAnswerResult.setUser_id(CommonPreference.getUUID(RiskQuizActivity.this));
                    mLayoutRiskquizStart.setVisibility(View.VISIBLE);
                    mLayoutRiskquizNot.setVisibility(View.GONE);
                    mLayoutRiskquizResult.setVisibility(View.GONE);
                    // Draws whatever question titleIndex points to, which is question 1 on the
                    // first load.
                    addRadioButton(mRadioGroup, RiskQuizActivity.this.riskQuizQuestionInfo, titleIndex, true);
                }
            }

            @Override
            public void onDataError(int requestCode, int errorNo, String message) {
                // A failure only shows the message; the layouts are not changed.
                ToastUtil.showMessage(message);
            }
        };
        // The reply arrives later through networkResponse, so nothing after this call can rely on
        // riskQuizQuestionInfo being set.
        NetWorkRequest.getInstance().asyncNetWork(
                activityName,
                0,
                MainApplication.retrofitService.queryQuestionList(),
                networkResponse);
    }
}
