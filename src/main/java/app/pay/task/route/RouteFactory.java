/*
 * Chooses the dispatcher for a service code: REMOTE_SERVICE gets a RemoteRoute, and any other code
 * gets null, which callers must check.
 */
package app.pay.task.route;

import com.ipaynow.plugin.conf.code.SERVICE_CODE;

import app.task.PaymentTask;
import app.pay.task.route.api.FuncDispatcher;

public final class RouteFactory {

    public static FuncDispatcher create(PaymentTask session, SERVICE_CODE service) {
        switch (service) {
            case REMOTE_SERVICE:
                return new RemoteRoute(session);
            default:
                return null;
        }
    }
}
