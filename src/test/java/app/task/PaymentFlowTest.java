/*
 * End-to-end tests that send order, voucher, query and SK001 requests through
 * PaymentTaskDispatcher, PresenterBridge and ServiceTaskManager to a PayGateway started once for
 * the class. The callbacks append each TaskMessage to got, and next() runs the Robolectric main
 * looper until a message arrives or 30 seconds pass, then removes the oldest. Several tests point
 * pay.gateway.url or pay.gateway.public.key at a local HttpServer or a new key and restore it in
 * finally; UrlProvider and KeyProvider read these properties on each call.
 */
package app.task;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Base64;
import app.pay.bridge.presenter.PresenterBridge;
import app.pay.sdk.request.PayRequest;
import app.pay.task.dispatch.StatusDispatcher;
import app.pay.taskmanager.ServiceTaskManager;
import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.conf.code.SERVICE_CODE;
import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.utils.HttpUtils;
import com.ipaynow.plugin.utils.UrlUtils;
import d.d.a.f.session.MessageFormatter;
import d.d.a.g.payment.PaymentTaskDispatcher;
import com.sun.net.httpserver.HttpServer;
import gateway.PayGateway;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentFlowTest {
    private static PayGateway gateway;
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh list; callbacks append
     * to it and next() removes from the front.
     */
    private final List<TaskMessage> got = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        gateway = PayGateway.start();
    }

    @AfterClass
    public static void stop() {
        gateway.stop();
    }

    private TaskMessage next() throws InterruptedException {
        // If nothing arrives within 30 seconds, got.remove(0) throws IndexOutOfBoundsException and
        // the test fails at that point.
        for (long end = System.currentTimeMillis() + 30000; got.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return got.remove(0);
    }

    @Test
    public void orderVoucherAndQueriesGoThroughTheGateway() throws Exception {
        // PayRequest is built on a fully set-up Activity so that its dialog can be shown; the test
        // checks that it is showing after order init.
        PayRequest dialog = new PayRequest(Robolectric.buildActivity(Activity.class).setup().get());
        PaymentTaskDispatcher req = new PaymentTaskDispatcher(got::add, dialog);
        req.sendOrderInit("mhtOrderNo=N1&mhtOrderAmt=100");
        TaskMessage m = next();
        assertTrue(dialog.isShowing());
        assertEquals(BASIC_STATUS_CODE.HANDLE_SUCCESS, m.status);
        assertEquals(FUNCODE_CODE.ORDER_INIT, m.funcode);
        // The trade number from order init must reappear at the start of the pay voucher, followed
        // by the amount 100.
        String tn = (String) m.mask.get("tn");
        req.sendVoucherGet("mhtOrderNo=N1", "13", null, null);
        m = next();
        assertEquals(FUNCODE_CODE.VOUCHER_GET, m.funcode);
        // The voucher is URL-decoded here before its prefix is compared.
        assertTrue(UrlUtils.decode((String) m.mask.get("payVoucher")).startsWith("tn=" + tn + "&amt=100"));
        req.sendQueryTradeResult("mhtOrderNo=N1", "13");
        // A004 before markPaid and A001 after it show that each query reflects the gateway's
        // current trade state.
        assertEquals("A004", next().mask.get("transStatus"));
        gateway.markPaid("N1");
        req.sendQueryTradeResult("mhtOrderNo=N1", "13");
        assertEquals("A001", next().mask.get("transStatus"));
    }

    @Test
    public void failureAndTimeoutReachTheirBranches() throws Exception {
        List<String> seen = new ArrayList<>();
        ServiceTaskManager manager = ServiceTaskManager.getInstance();
        // The listener records which branch handled each message; the list checked at the end
        // gives their order.
        manager.setListener(new StatusDispatcher() {
            public void onSuccess(TaskMessage m) { seen.add("success"); got.add(m); }
            public void onError(TaskMessage m) { seen.add("error"); got.add(m); }
            public void onTimeout(TaskMessage m) { seen.add("timeout"); got.add(m); }
        });
        MessageFormatter format = MessageFormatter.getInstance();
        // An order init without mhtOrderNo makes the gateway answer A002 with error E001 and a
        // message, and that answer arrives through onError.
        manager.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.ORDER_INIT, null, format.formatOrderInit("mhtOrderAmt=5"));
        TaskMessage m = next();
        assertEquals("A002", m.respCode);
        assertEquals("E001", m.errorCode);
        assertEquals("missing mhtOrderNo", m.respMsg);
        // Querying an order the gateway doesn't know gives E002.
        manager.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_TRADE_RESULT, null, format.formatQueryTradeResult("mhtOrderNo=none", null));
        assertEquals("E002", next().errorCode);
        String url = System.getProperty("pay.gateway.url");
        // With no gateway URL set, both requests end in onTimeout with PE002, as the sequence
        // checked at the end shows.
        System.clearProperty("pay.gateway.url");
        try {
            manager.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.ORDER_INIT, null, format.formatOrderInit("mhtOrderNo=N2&mhtOrderAmt=5"));
            assertEquals("PE002", next().errorCode);
            manager.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_TRADE_RESULT, null, format.formatQueryTradeResult("mhtOrderNo=N1", null));
            assertEquals("PE002", next().errorCode);
            // Port 0 lets the system pick a free port, which is read back to build the URL.
            HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Answers every request with responseCode=A002 and a message; this reaches onError
            // with A002 as errorCode and busy as respMsg.
            busy.createContext("/", ex -> {
                byte[] out = "responseCode=A002&responseMsg=busy".getBytes(UTF_8);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            busy.start();
            System.setProperty("pay.gateway.url", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
            manager.execute(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_TRADE_RESULT, null, format.formatQueryTradeResult("mhtOrderNo=N1", null));
            m = next();
            busy.stop(0);
            assertEquals("A002", m.errorCode);
            assertEquals("busy", m.respMsg);
        } finally {
            // Restores the URL even when an assertion fails, so that later tests still reach the
            // gateway.
            System.setProperty("pay.gateway.url", url);
        }
        // Two gateway errors, then two timeouts from the missing URL, then the busy server's
        // error.
        assertEquals(List.of("error", "error", "timeout", "timeout", "error"), seen);
    }

    @Test
    public void pendingTradeIsPolledAgainAndTheNewAnswerKept() throws Exception {
        PaymentTaskDispatcher req = new PaymentTaskDispatcher(got::add, null);
        req.sendOrderInit("mhtOrderNo=N3&mhtOrderAmt=5");
        next();
        String url = System.getProperty("pay.gateway.url");
        // Passes each poll on to the gateway, which marks the trade paid once it has answered.
        HttpServer poll = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        poll.createContext("/", ex -> {
            // The first relayed answer is still pending, because markPaid runs only after it. The
            // A001 asserted below can therefore come only from a later poll, so the dispatcher
            // must query again and keep the newest answer.
            byte[] out = HttpUtils.request(url + "service", new String(ex.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            gateway.markPaid("N3");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        poll.start();
        System.setProperty("pay.gateway.url", "http://127.0.0.1:" + poll.getAddress().getPort() + "/");
        try {
            req.sendQueryTradeResult("mhtOrderNo=N3", "13");
            assertEquals("A001", next().mask.get("transStatus"));
        } finally {
            System.setProperty("pay.gateway.url", url);
            poll.stop(0);
        }
    }

    @Test
    public void sk001AnswerIsTrustedOnlyWithTheGatewaySignature() throws Exception {
        PresenterBridge req = new PresenterBridge(got::add, null);
        req.sendSk001("mhtOrderNo=S1&mhtOrderAmt=250");
        TaskMessage m = next();
        assertEquals(BASIC_STATUS_CODE.HANDLE_SUCCESS, m.status);
        assertEquals(FUNCODE_CODE.SK001, m.funcode);
        // The SK001 answer carries the order amount back in its mask, and the query that follows
        // starts as A004.
        assertEquals("250", m.mask.get("mhtOrderAmt"));
        req.sendQuerySk001("mhtOrderNo=S1", null);
        assertEquals("A004", next().mask.get("transStatus"));
        // Order info ending in a trailing & results in HANDLE_ERROR.
        req.sendSk001("mhtOrderNo=S3&mhtOrderAmt=1&");
        assertEquals(BASIC_STATUS_CODE.HANDLE_ERROR, next().status);

        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        String key = System.getProperty("pay.gateway.public.key");
        // A newly generated public key did not sign the gateway's answer, so the SK001 reply is
        // rejected with PE011; the real key is put back right after the call.
        System.setProperty("pay.gateway.public.key", Base64.encodeToString(gen.generateKeyPair().getPublic().getEncoded(), 0));
        try {
            req.sendSk001("mhtOrderNo=S2&mhtOrderAmt=1");
            m = next();
        } finally {
            System.setProperty("pay.gateway.public.key", key);
        }
        assertEquals(BASIC_STATUS_CODE.HANDLE_ERROR, m.status);
        assertEquals("PE011", m.errorCode);
    }
}
