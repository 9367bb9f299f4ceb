package sdk.data.codec;

import com.ipaynow.plugin.utils.UrlUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The gateway's messages are key=value&key=value with URL-encoded values.
 */
public final class MessageCodec {
    private static final MessageCodec INSTANCE = new MessageCodec();

    public static MessageCodec getInstance() {
        return INSTANCE;
    }

    /**
     * Values stay as received (encoded); the handlers decode what they show.
     */
    public HashMap parse(String text) {
        // Parsed values are left URL-encoded, so "a%3Db" stays as is here.
        return split(text, false);
    }

    /**
     * Values decoded: the signature and the signed content are over plain values.
     */
    public static HashMap parseSigned(String text) {
        return split(text, true);
    }

    /**
     * Every pair but the signature, keys sorted, as key=value&...
     */
    public static String buildSignContent(HashMap mask) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in natural String order, so {b=2, a=1, signature=x} gives
        // "a=1&b=2". Every key must be a String.
        for (Object e : new TreeMap((Map) mask).entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            if (!"signature".equals(entry.getKey())) {
                sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * A JSON object of parameters to key=value&... with encoded values.
     */
    public static String encodeRequest(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keys follow the JSONObject's iteration order and are not sorted. getString throws if
            // a value cannot be read as a string.
            sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(UrlUtils.encode(obj.getString(key)));
        }
        return sb.toString();
    }

    private static HashMap split(String text, boolean decode) {
        HashMap map = new HashMap();
        // String.split drops trailing empty pieces, so "a=1&&b" yields a=1 and b="". A later
        // duplicate key overwrites an earlier one.
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            // Requiring i > 0 stops an empty key being stored: "=x" is kept whole as key "=x" with
            // value "".
            if (i > 0) {
                // Only the first '=' splits the pair, so "k=a=b" gives k="a=b".
                String value = pair.substring(i + 1);
                map.put(pair.substring(0, i), decode ? UrlUtils.decode(value) : value);
            } else if (pair.length() > 0) {
                map.put(pair, "");
            }
        }
        return map;
    }
}
