/*
 * Fixed error catalogue for ad callbacks. Each constant pairs a numeric code from 1001 to 1013
 * with a Chinese message, matching the (int code, String msg) shape of the onAdError listener
 * methods.
 */
package com.calsator.libs.config;

/**
 * 错误码
 */
public enum ErrorCode {
    NO_DATA(1001, "暂无广告数据"),
    IMAGE_ERROR(1002, "图片加载失败"),
    PACKAGE_NAME_ERROR(1003, "包名校验失败"),
    NETWORK_ERROR(1004, "网络异常"),
    SERVICE_CROWDING(1005, "服务器拥挤"),
    JSON_ERROR(1006, "数据解析异常"),
    SERVICE_SYSTEM_BUSY(1007, "系统繁忙"),
    SERVICE_ERROR(1008, "服务器异常"),
    SERVICE_ILLEGAL_ACCESS(1009, "非法访问"),
    PARAMS_ERROR(1010, "参数错误"),
    SERVICE_SIGN_ERROR(1011, "签名错误"),
    SERVICE_INIT_ERROR(1012, "初始化失败"),
    SERVICE_TIMEOUT(1013, "请求超时");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
