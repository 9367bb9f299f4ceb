package sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner with a message that PaymentTask shows while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        // The Context has to be able to show a window; the flow test passes an Activity.
        super(context);
    }
}
