package com.ipaynow.plugin.core.task.dto;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.conf.code.SERVICE_CODE;
import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;

import java.util.HashMap;

/**
 * A handler's answer; funcode starts unknown so that PaymentTask fills in its own codes.
 */
public class TaskMessage {
    /**
     * Null until a handler sets it.
     */
    public BASIC_STATUS_CODE status;
    public String respCode;
    public String errorCode;
    public String respMsg;
    /**
     * A raw HashMap, so its keys and values are unchecked.
     */
    public HashMap mask;
    public FUNCODE_CODE funcode = FUNCODE_CODE.UNKNOWN_FUNCODE;
    public SERVICE_CODE service_code;
}
