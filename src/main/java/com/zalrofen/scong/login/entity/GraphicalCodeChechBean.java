package com.zalrofen.scong.login.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 图形验证码校验结果，只用 code 和 message
 */
public class GraphicalCodeChechBean extends BaseResponseEntity {
}
