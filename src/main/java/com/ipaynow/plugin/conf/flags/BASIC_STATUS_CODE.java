/*
 * Basic outcome of handling a task: success 0, error 1, network timeout 2, as strings.
 */
package com.ipaynow.plugin.conf.flags;

public enum BASIC_STATUS_CODE {
    HANDLE_SUCCESS("0"), HANDLE_ERROR("1"), HANDLE_NET_TIME_OUT("2");

    private final String value;

    BASIC_STATUS_CODE(String value) {
        this.value = value;
    }

    public String getCode() {
        return value;
    }
}
