/*
 * Payment channel types, each with the string code getCode returns, 1 to 3.
 */
package com.ipaynow.plugin.conf.code;

public enum TRANS_TYPE {
    BAIDU_PAY("1"), QQ_PAY("2"), UPMP("3");

    private final String value;

    TRANS_TYPE(String value) {
        this.value = value;
    }

    public String getCode() {
        return value;
    }
}
