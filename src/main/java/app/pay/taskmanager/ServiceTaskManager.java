/*
 * Shared task starter: execute builds a PaymentTask with the current listener, runs it with the
 * params, then records it in a static map keyed by function code.
 */
package app.pay.taskmanager;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.conf.code.SERVICE_CODE;

import app.task.PaymentTask;
import app.pay.task.listener.ResultListener;
import app.pay.sdk.request.PayRequest;

import java.util.HashMap;

/**
 * 支付任务管理器
 */
public final class ServiceTaskManager {

    private static HashMap taskMap = new HashMap();
    private ResultListener listener = null;

    ServiceTaskManager() {
    }

    public static ServiceTaskManager getInstance() {
        return ServiceTaskManagerHolder.instance;
    }

    public final void execute(final SERVICE_CODE service, final FUNCODE_CODE funcode, PayRequest request, String... params) {
        // The listener is read when the task is built, so setListener must be called first to take
        // effect.
        PaymentTask session = new PaymentTask(listener, service, funcode, request);
        session.execute(params);
        taskMap.put(funcode, session);
    }

    public final void setListener(ResultListener l) {
        listener = l;
    }
}
