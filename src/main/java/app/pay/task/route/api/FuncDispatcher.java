package app.pay.task.route.api;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;

/**
 * May return null; RemoteRoute does so for codes it does not handle.
 */
public interface FuncDispatcher {
    /**
     * 派发单
     *
     * @param code   派单编号
     * @param params 参数
     */
    TaskMessage dispatch(FUNCODE_CODE code, String... params);

}
