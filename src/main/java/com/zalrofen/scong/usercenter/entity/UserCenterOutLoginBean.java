package com.zalrofen.scong.usercenter.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 退出登录结果，只用 code 和 message
 */
public class UserCenterOutLoginBean extends BaseResponseEntity {
}
