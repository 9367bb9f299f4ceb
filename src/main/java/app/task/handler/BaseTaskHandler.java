/*
 * Common flow for request handlers. build reports progress, asks the subclass for a raw response
 * through buildRequest, parses it with MessageCodec into a map and turns it into a TaskMessage
 * marked success, failure or timeout. Each handler creates one TaskMessage, and every result
 * method overwrites that same object and returns it, so fields set by an earlier call remain
 * unless reset. requestWithRetry is the HTTP helper that subclasses use, and a null from it stands
 * for a timeout.
 */
package app.task.handler;

import android.text.TextUtils;

import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_ERROR_CODE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.log.Logger;
import com.ipaynow.plugin.utils.HttpUtils;

import app.task.PaymentTask;
import app.pay.task.contract.TaskBuilder;
import sdk.data.codec.MessageCodec;

import java.net.URLDecoder;
import java.util.HashMap;

public abstract class BaseTaskHandler implements TaskBuilder {

    protected PaymentTask paymentTask = null;
    private TaskMessage message = null;
    protected MessageCodec dataParser = null;

    public BaseTaskHandler(PaymentTask paymentTask) {
        this.paymentTask = paymentTask;
        this.message = new TaskMessage();
        this.dataParser = MessageCodec.getInstance();
    }

    /**
     * Returns a pair of code and message. A message without "#" gets the response code prefixed:
     * responseCode "A002" and "bad" become "A002#bad", then {"A002","bad"}. Text that does not
     * split into exactly two parts, such as "x#y#z", falls back to PE011 with the whole text as
     * the message.
     */
    private static String[] splitErrorCode(String responseCode, String input) {
        String errorCode = input;

        if (!errorCode.contains("#") && !TextUtils.isEmpty(responseCode)) {
            errorCode = responseCode + "#" + errorCode;
        }

        String[] parts = errorCode.split("#");

        if (parts.length == 2) {
            return parts;
        }

        return new String[]{IPAYNOW_ERROR_CODE.PE011.name(), errorCode};
    }

    @Override
    public TaskMessage build(String... data) {
        this.paymentTask.reportProgress("订单处理中...");
        String response = this.buildRequest(data);

        // A null response means the HTTP helper gave up, so it is reported as a network timeout
        // without parsing.
        if (response == null) {
            return this.timeoutResult();
        }

        HashMap mask = dataParser.parse(response);
        // Any response code other than the SUCCESS code counts as failure. Subclasses may override
        // isFailureCode.
        boolean failed = this.isFailureCode(mask);
        return failed ? this.failedResult(mask) : this.successResult(mask);
    }

    protected final TaskMessage errorResult(String errorCode, String respMsg) {
        this.message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
        this.message.respCode = this.message.status.getCode();
        this.message.errorCode = errorCode;
        this.message.respMsg = respMsg;
        return this.message;
    }

    protected final TaskMessage failedResult(HashMap mask) {
        String responseCode = (String) mask.get("responseCode");
        String[] code = new String[]{IPAYNOW_ERROR_CODE.PE011.name(), "未知错误"};
        // The map must contain responseCode, since equals is called on it directly. Both branches
        // decode and split responseMsg in the same way. Without responseMsg, the result keeps
        // PE011 and the default message.
        boolean failed = responseCode.equals("A002");

        if (failed) {
            if (mask.containsKey("responseMsg")) {
                String msg = URLDecoder.decode((String) mask.get("responseMsg"));
                code = splitErrorCode(responseCode, msg);
            }
        } else {
            if (mask.containsKey("responseMsg")) {
                String msg = URLDecoder.decode((String) mask.get("responseMsg"));
                code = splitErrorCode(responseCode, msg);
            }
        }

        this.message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
        this.message.respCode = responseCode;
        this.message.errorCode = code[0];
        this.message.respMsg = code[1];
        this.message.mask = mask;
        return this.message;
    }

    protected final TaskMessage successResult(HashMap mask) {
        String responseCode = (String) mask.get("responseCode");
        this.message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
        this.message.respCode = responseCode;
        this.message.mask = mask;
        return this.message;
    }

    protected String requestWithRetry(String url, String data) {
        String result = null;

        // The body runs exactly once, since i only takes 0. A failed attempt still logs a resend
        // and sleeps one second before the loop ends.
        for (int i = 0; i <= 0; ++i) {
            Logger.debug("url = " + url + "     data = " + data);
            result = HttpUtils.request(url, data);

            if (result != null && !result.equals("中小开发者HTTPS服务通讯失败")) {
                Logger.debug("接收到原报文: " + result);
                return result;
            }

            Logger.debug("重发消息次数:1");

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException oops) {
                // 忽略
            }
        }

        // The fixed failure text is turned into null so that build reports a timeout. Any other
        // non-null text is returned as it is.
        if ("中小开发者HTTPS服务通讯失败".equals(result)) {
            return null;
        }

        return result;
    }

    protected boolean isFailureCode(HashMap mask) {
        // Precondition: responseCode must be present in the map.
        String code = (String) mask.get("responseCode");
        return !code.equals(IPAYNOW_STATUS_CODE.SUCCESS.getCode());
    }

    protected final TaskMessage timeoutResult() {
        this.message.status = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT;
        this.message.respCode = this.message.status.getCode();
        this.message.errorCode = "PE002";
        this.message.respMsg = "网络通讯超时";
        return this.message;
    }

    protected abstract String buildRequest(String... data);

}
