/*
 * Native WeChat payment bridge: results go to the inherited presenter if one is set, and the
 * static parseWeChatParams renames seven lower-case JSON fields into a new map, usable without an
 * instance.
 */
package app.pay.bridge.wechat;

import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.presenter.listener.TaskMessageListener;

import d.d.a.g.payment.PaymentRequestBase;
import app.pay.sdk.request.PayRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信原生
 */
public final class WeChatBridge extends PaymentRequestBase {

    public WeChatBridge(TaskMessageListener presenter, PayRequest requestInfo) {
        super(presenter, requestInfo);
    }

    @Override
    public final void onResult(TaskMessage message) {
        if (presenter != null) presenter.onTaskMessage(message);
    }

    /**
     * 解析微信参数
     */
    public static HashMap parseWeChatParams(String wxParams) {
        HashMap wxMap;
        try {
            JSONObject wxJSONObject = new JSONObject(wxParams);
            wxMap = new HashMap<String, String>(wxJSONObject.length());
            // Keys are renamed, e.g. {"appid":"x"} gives appId=x and "package" becomes
            // packageValue, while prepayid keeps its name; all seven fields must be present, or
            // getString throws and null is returned.
            wxMap.put("appId", wxJSONObject.getString("appid"));
            wxMap.put("partnerId", wxJSONObject.getString("partnerid"));
            wxMap.put("prepayid", wxJSONObject.getString("prepayid"));
            wxMap.put("packageValue", wxJSONObject.getString("package"));
            wxMap.put("nonceStr", wxJSONObject.getString("noncestr"));
            wxMap.put("timeStamp", wxJSONObject.getString("timestamp"));
            wxMap.put("sign", wxJSONObject.getString("sign"));
            return wxMap;
        } catch (JSONException e) {
            // 解析失败时返回null
        }
        return null;
    }
}
