package com.kk.thermometer.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 性别信息。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UserGenderType {

    /**
     * 未设置
     */
    int TYPE_UNSET = 0;
    /**
     * 男性
     */
    int TYPE_MALE = 1;
    /**
     * 女性
     */
    int TYPE_FEMALE = 2;
}
