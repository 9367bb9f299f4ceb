/*
 * Contract for handlers that turn string arguments into a TaskMessage.
 */
package app.pay.task.contract;

import com.ipaynow.plugin.core.task.dto.TaskMessage;

public interface TaskBuilder {

    TaskMessage build(String... params);
}
