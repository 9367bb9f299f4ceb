/*
 * Base listener that routes each TaskMessage by its status: onPrepare runs first for every
 * message, then one of onTimeout, onError or onSuccess; a message with any other status gets only
 * onPrepare.
 */
package app.pay.task.dispatch;

import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;

import app.pay.task.listener.ResultListener;

/**
 * 结果转发抽象类
 */
public abstract class StatusDispatcher implements ResultListener {

    @Override
    public void onResult(TaskMessage message) {
        onPrepare(message);
        // Reading status dereferences message, so it must not be null.
        final BASIC_STATUS_CODE code = message.status;
        if (code == BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT) {
            onTimeout(message);
        } else if (code == BASIC_STATUS_CODE.HANDLE_ERROR) {
            onError(message);
        } else if (code == BASIC_STATUS_CODE.HANDLE_SUCCESS) {
            onSuccess(message);
        }
    }

    /**
     * 处理成功
     */
    public abstract void onSuccess(TaskMessage message);

    /**
     * 处理失败
     */
    public abstract void onError(TaskMessage message);

    /**
     * 处理超时
     */
    public abstract void onTimeout(TaskMessage message);

    /**
     * 准备回传
     */
    public void onPrepare(TaskMessage message) {
    }
}
