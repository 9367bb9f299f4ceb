/*
 * Maps a function code to a new handler bound to the route's PaymentTask and returns the
 * TaskMessage that handler builds from the given params. Both query codes share
 * QueryResultHandler; any other code is logged and yields null.
 */
package app.pay.task.route;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.log.LogUtil;

import app.task.PaymentTask;
import app.task.handler.PrimaryRequestHandler;
import app.task.handler.QueryResultHandler;
import app.task.handler.SecondaryRequestHandler;
import app.task.handler.Sk001Handler;
import app.pay.task.contract.TaskBuilder;

/**
 * 远程派单员
 */
public final class RemoteRoute extends BaseRoute {

    public RemoteRoute(PaymentTask session) {
        super(session);
    }

    @Override
    public final TaskMessage dispatch(FUNCODE_CODE code, String... params) {
        TaskBuilder builder = null;
        // Switching on an enum needs a non-null code; a null code throws NullPointerException.
        switch (code) {
            case ORDER_INIT:
                // A new handler is created on every call, so no handler is shared between
                // dispatches.
                builder = new PrimaryRequestHandler(session);
                break;
            case VOUCHER_GET:
                builder = new SecondaryRequestHandler(session);
                break;
            case SK001:
                builder = new Sk001Handler(session);
                break;
            case QUERY_SK001_RESULT:
                builder = new QueryResultHandler(session);
                break;
            case QUERY_TRADE_RESULT:
                builder = new QueryResultHandler(session);
                break;
            // Codes without a case leave builder null, and the return then gives null.
            default:
                LogUtil.d("未知FUNCTION");
                break;
        }
        // params is passed on as the same varargs array the caller supplied.
        return builder == null ? null : builder.build(params);
    }
}
