/*
 * Ties the inherited request sending to a presenter by passing every task result to it unchanged.
 */
package d.d.a.g.payment;

import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.presenter.listener.TaskMessageListener;

import app.pay.sdk.request.PayRequest;

public class PaymentTaskDispatcher extends PaymentRequestBase {
    public PaymentTaskDispatcher(TaskMessageListener presenter, PayRequest requestInfo) {
        super(presenter, requestInfo);
    }

    @Override
    public void onResult(TaskMessage taskMessage) {
        this.presenter.onTaskMessage(taskMessage);
    }
}
