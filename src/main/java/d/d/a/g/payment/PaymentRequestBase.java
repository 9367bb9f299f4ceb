/*
 * Builds payment service requests and sends them through the shared ServiceTaskManager; subclasses
 * handle results through ResultListener.onResult. The constructor fetches the shared transport and
 * MessageFormatter and registers the new object as the transport's listener, so it must run before
 * any send. Most send methods format a message, log it and execute it under the remote service
 * code with one function code per request kind. sendSk001 instead turns a query string into a JSON
 * object.
 */
package d.d.a.g.payment;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.conf.code.SERVICE_CODE;
import com.ipaynow.plugin.log.LogUtil;
import com.ipaynow.plugin.presenter.listener.TaskMessageListener;
import com.ipaynow.plugin.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.pay.sdk.request.PayRequest;
import app.pay.task.listener.ResultListener;
import d.d.a.f.session.MessageFormatter;
import app.pay.taskmanager.ServiceTaskManager;

public abstract class PaymentRequestBase implements ResultListener {
    protected MessageFormatter messageFormatter = null;
    protected TaskMessageListener presenter = null;
    protected PayRequest requestInfo = null;
    protected ServiceTaskManager transport = null;

    public PaymentRequestBase(TaskMessageListener presenter, PayRequest requestInfo) {
        this.presenter = presenter;
        this.requestInfo = requestInfo;
        this.transport = ServiceTaskManager.getInstance();
        this.messageFormatter = MessageFormatter.getInstance();
        // Registers this object as the ResultListener of the shared transport fetched two lines
        // above.
        this.transport.setListener(this);
    }

    // Splits a "key=value&key=value" string into a map; returns null if any key is empty.
    private static HashMap parseParams(String query, boolean decode) {
        HashMap params = new HashMap();
        int length = query.length();
        StringBuilder builder = new StringBuilder();
        String key = null;
        boolean readingKey = true;
        // A '&' ends a pair and the first '=' ends the key, so any later '=' stays in the value:
        // "a=b=c" gives key a with value "b=c".
        for (int i = 0; i < length; i++) {
            char c = query.charAt(i);
            if (c == '&') {
                if (!putParam(builder, readingKey, key, params, decode)) {
                    return null;
                }
                // The key variable keeps its old text here, but it is read only after a new '='
                // sets it.
                builder.setLength(0);
                readingKey = true;
            } else if (readingKey) {
                if (c == '=') {
                    key = builder.toString();
                    builder.setLength(0);
                    readingKey = false;
                } else {
                    builder.append(c);
                }
            } else {
                builder.append(c);
            }
        }
        // Flushes the last pair, so an empty query or one ending in '&' leaves an empty key-only
        // pair and yields null. A repeated key keeps its last value.
        if (putParam(builder, readingKey, key, params, decode)) {
            return params;
        }
        return null;
    }

    // A pair without '=' is stored with an empty value.
    private static boolean putParam(StringBuilder builder, boolean keyOnly, String key, Map map, boolean decode) {
        // Decoding touches only values after '='; keys and key-only pairs are stored as written.
        if (keyOnly) {
            String pairKey = builder.toString();
            if (pairKey.length() == 0) {
                return false;
            }
            map.put(pairKey, "");
        } else if (key.length() == 0) {
            return false;
        } else {
            if (decode) {
                map.put(key, UrlUtils.decode(builder.toString()));
            } else {
                map.put(key, builder.toString());
            }
        }
        return true;
    }

    public void sendOrderInit(String orderInfo) {
        String message = this.messageFormatter.formatOrderInit(orderInfo);
        LogUtil.debug("发送的原文:" + message);
        this.transport.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.ORDER_INIT, this.requestInfo, message);
    }

    public void sendVoucherGet(String orderInfo, String channel, String voucherType, String extra) {
        String message = this.messageFormatter.formatVoucherGet(orderInfo, channel, voucherType, extra);
        LogUtil.debug("发送的原文:" + message);
        this.transport.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.VOUCHER_GET, this.requestInfo, message);
    }

    public void sendQueryTradeResult(String orderInfo, String channel) {
        String message = this.messageFormatter.formatQueryTradeResult(orderInfo, channel);
        LogUtil.debug("发送的原文:" + message);
        // Passes null instead of requestInfo, as sendQuerySk001 does, while the other sends pass
        // the stored request.
        this.transport.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_TRADE_RESULT, null, message);
    }

    public void sendSk001(String query) {
        // parseParams returns null for malformed input; an empty object is sent then, and the
        // gateway answers it with an error.
        HashMap params = parseParams(query, false);
        // With decoding off, "a=1&b" is sent as a JSON object with a set to "1" and b set to "",
        // and percent escapes stay intact.
        this.transport.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.SK001, this.requestInfo, new JSONObject(params == null ? new HashMap() : params).toString());
    }

    public void sendQuerySk001(String orderInfo, String channel) {
        String message = this.messageFormatter.formatQuerySk001Result(orderInfo, channel);
        LogUtil.debug("发送的原文:" + message);
        this.transport.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_SK001_RESULT, null, message);
    }
}
