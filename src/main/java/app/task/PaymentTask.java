/*
 * Runs one payment service call off the main thread. The constructor picks a FuncDispatcher for
 * the service code, doInBackground passes the string arguments to it, and onPostExecute hands the
 * resulting TaskMessage to the listener. The optional LoadingDialog is shown before the work
 * starts and updated from progress text that handlers publish through reportProgress. The dialog
 * field is package-visible so that ProgressUpdater can reach it.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.conf.code.SERVICE_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;

import app.pay.task.route.RouteFactory;
import app.pay.task.route.api.FuncDispatcher;
import app.pay.task.listener.ResultListener;
import sdk.ui.LoadingDialog;

public final class PaymentTask extends AsyncTask {

    private ResultListener listener = null;
    private SERVICE_CODE serviceCode;
    private FUNCODE_CODE funcCode;
    private FuncDispatcher executor = null;
    LoadingDialog dialog = null;

    public PaymentTask(ResultListener listener, SERVICE_CODE code, FUNCODE_CODE func, LoadingDialog dialog) {
        this.listener = listener;
        this.serviceCode = code;
        this.funcCode = func;
        this.dialog = dialog;
        this.executor = RouteFactory.create(this, code);
    }

    public final void reportProgress(String content) {
        super.publishProgress(new String[]{content});
    }

    @Override
    protected final Object doInBackground(Object... parameters) {
        // The cast expects execute to have been called with String arguments. The dispatcher must
        // return a TaskMessage, because onPostExecute casts its result.
        return this.executor.dispatch(this.funcCode, (String[]) parameters);
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskMessage message = (TaskMessage) result;
        super.onPostExecute(message);

        // A message the dispatcher left without a function code gets this task's service and
        // function codes, so the listener can tell which call finished.
        if (message.funcode == FUNCODE_CODE.UNKNOWN_FUNCODE) {
            message.service_code = this.serviceCode;
            message.funcode = this.funcCode;
        }

        this.listener.onResult(message);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (this.dialog != null) {
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Object... parameters) {
        if (this.dialog != null) {
            // The text change is posted to the main looper as a Runnable, and only the first
            // published string is shown.
            new Handler(Looper.getMainLooper()).post(new ProgressUpdater(this, (String[]) parameters));
        }

        super.onProgressUpdate((String[]) parameters);
    }

}
