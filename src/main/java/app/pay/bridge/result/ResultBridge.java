/*
 * Same shape as PresenterBridge: results reach the inherited presenter only if it is non-null, and
 * the SK001 query is the base implementation as is.
 */
package app.pay.bridge.result;

import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.presenter.listener.TaskMessageListener;

import d.d.a.g.payment.PaymentRequestBase;
import app.pay.sdk.request.PayRequest;

public class ResultBridge extends PaymentRequestBase {
    public ResultBridge(TaskMessageListener presenter, PayRequest requestInfo) {
        super(presenter, requestInfo);
    }

    @Override
    public void onResult(TaskMessage message) {
        if (presenter != null) presenter.onTaskMessage(message);
    }

    @Override
    public void sendQuerySk001(String orderInfo, String channel) {
        // Pure delegation to the superclass.
        super.sendQuerySk001(orderInfo, channel);
    }
}
