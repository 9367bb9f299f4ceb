/*
 * Mini-program payment bridge: task results go to the inherited presenter, parseMiniProgramParams
 * copies four string fields from JSON into a map, and toQueryString joins a map into key=value
 * pairs separated by '&'.
 */
package app.pay.bridge.mini;

import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.presenter.listener.TaskMessageListener;

import d.d.a.g.payment.PaymentRequestBase;
import app.pay.sdk.request.PayRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信小程序
 */
public class MiniProgramBridge extends PaymentRequestBase {

    public MiniProgramBridge(TaskMessageListener presenter, PayRequest requestInfo) {
        super(presenter, requestInfo);
    }

    @Override
    public void onResult(TaskMessage message) {
        // With no presenter set, the message is dropped.
        if (presenter != null) presenter.onTaskMessage(message);
    }

    public String toQueryString(HashMap<String, String> miniParams) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = miniParams.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // Pair order follows HashMap iteration order, not insertion order.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Cuts the trailing '&': {wxAppId=a} gives "wxAppId=a&", then "wxAppId=a"; an empty map
        // would call substring(0, -1), so the map must hold at least one pair.
        return sb.substring(0, sb.length() - 1);
    }

    public HashMap<String, String> parseMiniProgramParams(String params) {
        HashMap<String, String> miniParams = null;
        try {
            JSONObject json = new JSONObject(params);
            miniParams = new HashMap<String, String>(json.length());
            // If any of the four keys is absent, getString throws JSONException and the whole
            // result is null.
            miniParams.put("wxAppId", json.getString("wxAppId"));
            miniParams.put("prepayId", json.getString("prepayId"));
            miniParams.put("sign", json.getString("sign"));
            miniParams.put("miniOriginalId", json.getString("miniOriginalId"));
        } catch (JSONException e) {
            // 解析失败时返回null
            miniParams = null;
        }
        return miniParams;

    }
}
