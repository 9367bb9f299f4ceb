/*
 * Runs two demonstrations under Robolectric and prints what each produces. The first sends an
 * order-init request through PresenterBridge to a locally started PayGateway and waits for the
 * resulting TaskMessage. The second registers with the SdkApi that ApiFactory creates, sends a
 * text request, and passes a pay reply intent to handleIntent.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.api.ApiFactory;
import app.api.SdkApi;
import app.modelmsg.TextReq;
import app.modelpay.PayResp;
import app.pay.bridge.presenter.PresenterBridge;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import gateway.PayGateway;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The README's example: mvn -q test -Dtest=PayExample */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayExample {
    @Test
    public void run() throws Exception {
        PayGateway gateway = PayGateway.start(); // sets pay.gateway.url and pay.gateway.public.key
        // A one-element array lets the lambda store the message, because locals captured by a
        // lambda must be effectively final.
        TaskMessage[] got = new TaskMessage[1];
        new PresenterBridge(m -> got[0] = m, null).sendOrderInit("mhtOrderNo=A100&mhtOrderAmt=990");
        // Runs queued main-looper work and sleeps, with no deadline, until the callback has filled
        // the array.
        while (got[0] == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("TaskMessage: " + got[0].funcode + " " + got[0].status + " respCode=" + got[0].respCode + " mask=" + got[0].mask);
        gateway.stop();

        Application app = RuntimeEnvironment.getApplication();
        SdkApi api = ApiFactory.createApi(app);
        api.registerApp("demo-app");
        TextReq req = new TextReq();
        req.transaction = "tx1";
        System.out.println("sendReq " + api.sendReq(req) + ": " + shadowOf(app).getNextStartedActivity().getExtras());
        // Command type 5 is read as a pay response, as handleIntentPicksTheResponseType shows, so
        // the handler receives a PayResp whose prepayId is P1.
        Intent reply = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_payresp_prepayid", "P1");
        api.handleIntent(reply, r -> System.out.println("handleIntent: PayResp prepayId=" + ((PayResp) r).prepayId));
    }
}
