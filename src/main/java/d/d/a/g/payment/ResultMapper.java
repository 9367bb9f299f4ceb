/*
 * Turns payment outcomes into merchant result maps with a respCode. Failure and unknown outcomes
 * also get an errorCode and respMsg taken from IPAYNOW_ERROR_CODE. mapResultStatus reads a textual
 * resultStatus from a map, and mapResultCode takes an integer code; both build a new HashMap on
 * each call. As a PaymentRequestBase the class also inherits the send methods and forwards each
 * task result to the presenter.
 */
package d.d.a.g.payment;

import android.text.TextUtils;

import com.ipaynow.plugin.conf.flags.CALLMHT_STATUS_CODE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_ERROR_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.log.LogUtil;
import com.ipaynow.plugin.presenter.listener.TaskMessageListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.pay.sdk.request.PayRequest;

public class ResultMapper extends PaymentRequestBase {
    public ResultMapper(TaskMessageListener presenter, PayRequest requestInfo) {
        super(presenter, requestInfo);
    }

    /**
     * Returns null only for a null map. A missing resultStatus key keeps the default "0", which
     * falls to the unknown case. A null or non-numeric status makes Integer.valueOf throw
     * NumberFormatException, and a non-String value fails the cast.
     */
    public static HashMap mapResultStatus(Map map) {
        LogUtil.debug(map);
        String resultStatus = "0";
        if (map == null) {
            return null;
        }
        HashMap result = new HashMap();
        for (String key : (Set<String>) map.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = (String) map.get(key);
            } else if (TextUtils.equals(key, "result")) {
                map.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                map.get(key);
            }
        }
        // Codes 4000 and 8000 map the same way, to a PE004 failure, while 6001 (cancel) and 9000
        // (success) carry only a respCode. For example, {"resultStatus":"6002"} gives
        // CALL_MHT_FAIL with PE002 and its message.
        switch (Integer.valueOf(resultStatus).intValue()) {
            case 4000:
                result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
                result.put("errorCode", IPAYNOW_ERROR_CODE.PE004.name());
                result.put("respMsg", IPAYNOW_ERROR_CODE.PE004.getErrorMsg());
                return result;
            case 6001:
                result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode());
                return result;
            case 6002:
                result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
                result.put("errorCode", IPAYNOW_ERROR_CODE.PE002.name());
                result.put("respMsg", IPAYNOW_ERROR_CODE.PE002.getErrorMsg());
                return result;
            case 8000:
                result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
                result.put("errorCode", IPAYNOW_ERROR_CODE.PE004.name());
                result.put("respMsg", IPAYNOW_ERROR_CODE.PE004.getErrorMsg());
                return result;
            case 9000:
                result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode());
                return result;
            default:
                result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode());
                result.put("errorCode", IPAYNOW_ERROR_CODE.PE010.name());
                result.put("respMsg", IPAYNOW_ERROR_CODE.PE010.getErrorMsg());
                return result;
        }
    }

    @Override
    public void onResult(TaskMessage taskMessage) {
        this.presenter.onTaskMessage(taskMessage);
    }

    /**
     * Code 0 is success, and codes 2 and 7 are both cancel with no error fields. Codes 1, 3 and 4
     * fail with PE004, PE006 and PE010 respectively. Any other code, such as 5 or -1, gets
     * CALL_MHT_UNKNOWN with PE010, so codes 4 and 5 share an error code but differ in respCode.
     */
    public HashMap mapResultCode(int resultCode, String resultMsg) {
        HashMap result = new HashMap();
        if (resultCode == 0) {
            result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode());
        } else if (resultCode == 1) {
            result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
            result.put("errorCode", IPAYNOW_ERROR_CODE.PE004.name());
            result.put("respMsg", IPAYNOW_ERROR_CODE.PE004.getErrorMsg());
        } else if (resultCode == 2) {
            result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode());
        } else if (resultCode == 3) {
            result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
            result.put("errorCode", IPAYNOW_ERROR_CODE.PE006.name());
            result.put("respMsg", IPAYNOW_ERROR_CODE.PE006.getErrorMsg());
        } else if (resultCode == 4) {
            result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode());
            result.put("errorCode", IPAYNOW_ERROR_CODE.PE010.name());
            result.put("respMsg", IPAYNOW_ERROR_CODE.PE010.getErrorMsg());
        } else if (resultCode == 7) {
            result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode());
        } else {
            result.put("respCode", CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode());
            result.put("errorCode", IPAYNOW_ERROR_CODE.PE010.name());
            result.put("respMsg", IPAYNOW_ERROR_CODE.PE010.getErrorMsg());
        }
        return result;
    }
}
