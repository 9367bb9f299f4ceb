/*
 * Status codes with string values; SUCCESS maps to A001 through getCode.
 */
package com.ipaynow.plugin.conf.flags;

public enum IPAYNOW_STATUS_CODE {
    SUCCESS("A001");

    private final String value;

    IPAYNOW_STATUS_CODE(String value) {
        this.value = value;
    }

    public String getCode() {
        return value;
    }
}
