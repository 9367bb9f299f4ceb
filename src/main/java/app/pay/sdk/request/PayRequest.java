package app.pay.sdk.request;

import android.content.Context;

import sdk.ui.LoadingDialog;

/**
 * A request's dialog: ServiceTaskManager hands it to PaymentTask, which shows it while the request runs.
 */
public class PayRequest extends LoadingDialog {

    /**
     * Only passes the context on; all dialog behaviour comes from LoadingDialog.
     */
    public PayRequest(Context context) {
        super(context);
    }
}
