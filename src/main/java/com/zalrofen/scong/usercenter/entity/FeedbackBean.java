package com.zalrofen.scong.usercenter.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 意见反馈提交结果，只用 code 和 message
 */
public class FeedbackBean extends BaseResponseEntity {
}
