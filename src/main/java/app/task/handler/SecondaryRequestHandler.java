package app.task.handler;

import app.task.PaymentTask;
import sdk.common.UrlProvider;

/**
 * Posts data[0] unchanged to the service URL. An empty data array throws.
 */
public final class SecondaryRequestHandler extends BaseTaskHandler {

    public SecondaryRequestHandler(PaymentTask paymentTask) {
        super(paymentTask);
    }

    @Override
    protected final String buildRequest(String... data) {
        return this.requestWithRetry(UrlProvider.getServiceUrl(), data[0]);
    }

}
