/*
 * Every format method starts from body(), which takes the funcode text from the enum constant's
 * name(), and then appends pair() for each further argument, so the order of the output is fixed:
 * funcode, order info, then the named arguments as written. For example,
 * formatQueryTradeResult("mhtOrderNo=N1", "13") gives
 * funcode=QUERY_TRADE_RESULT&mhtOrderNo=N1&payChannelType=13. getInstance returns the instance
 * kept in SessionHolder.
 */
package d.d.a.f.session;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.utils.UrlUtils;

/**
 * Builds the gateway's request bodies: funcode=NAME, then the order info (already key=value&...),
 * then the other arguments encoded; a null argument is left out.
 */
public final class MessageFormatter {

    /**
     * Package-private, so code outside the package gets the object through getInstance.
     */
    MessageFormatter() {
    }

    public static MessageFormatter getInstance() {
        return SessionHolder.instance;
    }

    public String formatOrderInit(String orderInfo) {
        return body(FUNCODE_CODE.ORDER_INIT, orderInfo);
    }

    public String formatVoucherGet(String orderInfo, String channel, String voucherType, String extra) {
        return body(FUNCODE_CODE.VOUCHER_GET, orderInfo) + pair("payChannelType", channel) + pair("voucherType", voucherType) + pair("extra", extra);
    }

    public String formatQueryTradeResult(String orderInfo, String channel) {
        return body(FUNCODE_CODE.QUERY_TRADE_RESULT, orderInfo) + pair("payChannelType", channel);
    }

    public String formatQuerySk001Result(String orderInfo, String channel) {
        return body(FUNCODE_CODE.QUERY_SK001_RESULT, orderInfo) + pair("payChannelType", channel);
    }

    private static String body(FUNCODE_CODE code, String orderInfo) {
        // orderInfo is joined as given, without encoding; a null orderInfo would appear as the
        // text "null".
        return "funcode=" + code.name() + "&" + orderInfo;
    }

    private static String pair(String key, String value) {
        // Only the value is URL-encoded, not the key; an empty string still yields key= with
        // nothing after it.
        return value == null ? "" : "&" + key + "=" + UrlUtils.encode(value);
    }
}
