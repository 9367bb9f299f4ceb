/*
 * Base dispatcher that keeps its PaymentTask so subclasses can pass it to the handlers they
 * create.
 */
package app.pay.task.route;

import app.task.PaymentTask;
import app.pay.task.route.api.FuncDispatcher;

/**
 * 派单员基类，拥有者session
 */
public abstract class BaseRoute implements FuncDispatcher {

    protected PaymentTask session;

    public BaseRoute(PaymentTask session) {
        this.session = session;
    }
}
