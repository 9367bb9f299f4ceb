/*
 * Polls the service for a transaction's outcome, retries on a missing response or a pending
 * status, and turns the final reply into a TaskMessage. retryCount belongs to the handler, is
 * shared by both retry paths and is never reset. One instance therefore sends at most three
 * requests in total. The single TaskMessage is reused and returned by every path.
 */
package app.task.handler;

import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.log.Logger;
import com.ipaynow.plugin.utils.HttpUtils;

import app.task.PaymentTask;
import app.pay.task.contract.TaskBuilder;
import sdk.common.UrlProvider;
import sdk.data.codec.MessageCodec;

import java.util.HashMap;

public final class QueryResultHandler implements TaskBuilder {

    private PaymentTask paymentTask = null;
    private TaskMessage message = null;
    private MessageCodec dataParser = null;
    /**
     * Number of repeat queries made so far. It starts at 0, and the recursion stops once it
     * reaches 2.
     */
    private int retryCount;

    public QueryResultHandler(PaymentTask task) {
        this.paymentTask = task;
        this.message = new TaskMessage();
        this.dataParser = MessageCodec.getInstance();
    }

    private static void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException oops) {
            Logger.info("延迟时间方法异常");
        }
    }

    private TaskMessage toSuccessMessage(HashMap mask) {
        final String responseCode = (String) mask.get("responseCode");
        this.message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
        this.message.respCode = responseCode;
        this.message.mask = mask;
        return this.message;
    }

    /**
     * Same single-attempt pattern as the base helper. Here, though, the fixed failure text is
     * returned as it is rather than as null, so build goes on to parse it.
     */
    private static String queryWithRetry(String url, String data) {
        String result = null;

        for (int i = 0; i <= 0; ++i) {
            result = HttpUtils.request(url, data);

            if (result != null && !result.equals("中小开发者HTTPS服务通讯失败")) {
                String response = result;
                Logger.debug("接收到原报文: " + response);
                return response;
            }

            Logger.debug("重发消息次数:1");

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException oops) {
                // 忽略异常
            }
        }

        return result;
    }

    @Override
    public final TaskMessage build(String... data) {
        this.paymentTask.reportProgress("查询交易结果...");
        final String parameter = data[0];
        String response = queryWithRetry(UrlProvider.getServiceUrl(), parameter);

        if (response == null) {
            // After two retries, a missing response becomes a PE002 timeout.
            if (this.retryCount >= 2) {
                this.message.status = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT;
                this.message.respCode = this.message.status.getCode();
                this.message.errorCode = "PE002";
                this.message.respMsg = "网络通讯超时";
                return this.message;
            }

            // Waits 1 s before the first retry and 2 s before the second. The recursive call fills
            // this.message, which is why its return value can be ignored here.
            ++this.retryCount;
            pause(this.retryCount * 1000);
            this.build(parameter);
            return this.message;
        }

        HashMap mask = this.dataParser.parse(response);
        String responseCode = (String) mask.get("responseCode");

        // Any response code other than A002 is read as a query answer, and transStatus must then
        // be present.
        if (!responseCode.equals("A002")) {
            String code = (String) mask.get("transStatus");

            // A003/A004: transaction still pending, query again up to the retry limit
            if (code.equals("A003") || code.equals("A004")) {
                // A status still pending after two retries comes back marked as success, with the
                // pending transStatus left in the map for the caller. Example: pending reply,
                // retry 1 after 200 ms, pending again, retry 2, and the third pending reply is
                // returned.
                if (this.retryCount >= 2) {
                    return toSuccessMessage(new HashMap(mask));
                }

                pause(200);
                ++this.retryCount;
                return this.build(parameter);
            }

            this.message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
            this.message.respCode = responseCode;
            this.message.mask = new HashMap(mask);
            return this.message;
        }

        String[] split;

        // responseMsg "E1#text" gives {"E1","text"}, and "text" alone gives {"A002","text"}. With
        // more than one "#", only the first two parts are used.
        if (responseCode.equals("A002") && mask.containsKey("responseMsg")) {
            split = ((String) mask.get("responseMsg")).split("#");
            // A message without "#" carries no error code of its own.
            if (split.length < 2) {
                split = new String[]{"A002", split[0]};
            }
        } else {
            split = new String[]{"A002", "未知错误"};
        }

        this.message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
        this.message.respCode = responseCode;
        this.message.errorCode = split[0];
        this.message.respMsg = split[1];
        this.message.mask = mask;

        return this.message;
    }

}
