/*
 * Receives each TaskMessage a task reports back.
 */
package com.ipaynow.plugin.presenter.listener;

import com.ipaynow.plugin.core.task.dto.TaskMessage;

public interface TaskMessageListener {
    void onTaskMessage(TaskMessage message);
}
