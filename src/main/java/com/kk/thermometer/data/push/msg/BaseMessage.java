/*
 * Base shape of a push message read from JSON: a type code for the kind of message, a source code
 * for server or device, the device's numeric id and number, and a creation time. Subclasses add
 * their own fields, and the getters and toString only read these public fields.
 */
package com.kk.thermometer.data.push.msg;

import com.google.gson.annotations.SerializedName;

public class BaseMessage {
    /**
     * Values expected in from.
     */
    public static final int FROM_SERVER = 0;
    public static final int FROM_DEVICE = 1;
    /**
     * Values expected in type, one per kind of push message.
     */
    public static final int TYPE_NOTICE_MESSAGE = 0;
    public static final int TYPE_LOCATION_MESSAGE = 1;
    public static final int TYPE_STATE_MESSAGE = 2;
    public static final int TYPE_WIFI_MESSAGE = 3;
    public static final int TYPE_STEP_MESSAGE = 4;
    public static final int TYPE_TRAFFIC_MESSAGE = 5;
    public static final int TYPE_FEEDBACK_MESSAGE = 6;
    public static final int TYPE_ERROR_MESSAGE = 7;
    public static final int TYPE_LOGIN_INVALID_MESSAGE = 8;

    public int type;
    public int from;
    public long deviceId;
    /**
     * Gson accepts either key deviceNo or dNo; if both appear, the one parsed last wins.
     */
    @SerializedName(value = "deviceNo",alternate = {"dNo"})
    public String deviceNo;
    public long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public int getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "type=" + type +
                ", from=" + from +
                ", deviceId=" + deviceId +
                ", deviceNo='" + deviceNo + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
