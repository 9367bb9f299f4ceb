/*
 * Outcome of calling back to the merchant, as two-digit codes from 00 success to 03 unknown.
 */
package com.ipaynow.plugin.conf.flags;

public enum CALLMHT_STATUS_CODE {
    CALL_MHT_SUCCESS("00"), CALL_MHT_FAIL("01"), CALL_MHT_CANCEL("02"), CALL_MHT_UNKNOWN("03");

    private final String value;

    CALLMHT_STATUS_CODE(String value) {
        this.value = value;
    }

    public String getCode() {
        return value;
    }
}
