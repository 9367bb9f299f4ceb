/*
 * Single callback taking a TaskMessage; StatusDispatcher splits it by status.
 */
package app.pay.task.listener;

import com.ipaynow.plugin.core.task.dto.TaskMessage;

public interface ResultListener {

    void onResult(TaskMessage message);
}
