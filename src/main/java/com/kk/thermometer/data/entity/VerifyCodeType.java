package com.kk.thermometer.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 验证码发送理由。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VerifyCodeType {

    /**
     * 注册
     */
    int TYPE_REGISTER = 1;
    /**
     * 重置密码
     */
    int TYPE_RESET_PASSWORD = 2;
    /**
     * 重置邮箱或手机号
     */
    int TYPE_RESET_PHONE_EMAIL = 3;

    /**
     * 绑定手机号
     */
    int TYPE_BIND_PHONE_NUMBER = 5;
}
