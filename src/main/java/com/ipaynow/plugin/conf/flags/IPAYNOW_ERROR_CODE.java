/*
 * Payment error codes, each paired with the display message that getErrorMsg returns.
 */
package com.ipaynow.plugin.conf.flags;

public enum IPAYNOW_ERROR_CODE {
    PE002("网络通讯超时"), PE004("支付失败"), PE006("支付渠道异常"), PE010("支付结果未知"), PE011("未知错误");

    private final String value;

    IPAYNOW_ERROR_CODE(String value) {
        this.value = value;
    }

    public String getErrorMsg() {
        return value;
    }
}
