/*
 * Wraps a server response around a payload of type T, so one class serves every call. data can be
 * null, and toString prints it through data's own toString.
 */
package com.kk.thermometer.data.server.result;

/**
 * 服务器返回结果：{"code":int,"msg":String,"data":T}。code 为 0 表示成功。
 */
public class SResult<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
