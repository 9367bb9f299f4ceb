// Stands in for the payment gateway (a billing service) that sdk.common.UrlProvider points at: a small
// HTTP server on this machine (loopback, ephemeral port) answering the five function codes from its own
// in-memory trades. A trade stays unpaid (transStatus A004) until a test calls markPaid. SK001 requests
// arrive RSA-encrypted with its public key; SK001 answers are signed (SHA1withRSA) with its key pair,
// made at start. start() sets the settings pay.gateway.url and pay.gateway.public.key.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public final class PayGateway {
    private static final class Trade {
        final String no, tn, amt;
        volatile boolean paid;

        Trade(String no, String tn, String amt) {
            this.no = no;
            this.tn = tn;
            this.amt = amt;
        }
    }

    private final Map<String, Trade> trades = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private final KeyPair keys;
    private final HttpServer server;

    private PayGateway() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service", ex -> reply(ex, false));
        server.createContext("/sk001", ex -> reply(ex, true));
        server.start();
    }

    public static PayGateway start() throws Exception {
        PayGateway g = new PayGateway();
        System.setProperty("pay.gateway.url", g.url());
        System.setProperty("pay.gateway.public.key", g.publicKey());
        return g;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The only way a trade becomes paid. */
    public void markPaid(String mhtOrderNo) {
        trades.get(mhtOrderNo).paid = true;
    }

    public void stop() {
        server.stop(0);
    }

    private void reply(HttpExchange ex, boolean sk001) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        StringBuilder sb = new StringBuilder();
        try {
            Map<String, String> answer = sk001 ? sk001(body) : service(form(new String(body, StandardCharsets.UTF_8)));
            for (Map.Entry<String, String> e : answer.entrySet()) {
                String v = URLEncoder.encode(e.getValue(), "UTF-8").replace("%23", "#");
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] out = sb.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Map<String, String> service(Map<String, String> p) {
        String f = String.valueOf(p.get("funcode"));
        if (f.equals("ORDER_INIT")) {
            return open(p);
        }
        if (!f.equals("VOUCHER_GET") && !f.equals("QUERY_TRADE_RESULT") && !f.equals("QUERY_SK001_RESULT")) {
            return fail("E000", "unknown funcode " + f);
        }
        Trade t = trades.get(String.valueOf(p.get("mhtOrderNo")));
        if (t == null) {
            return fail("E002", "no such trade");
        }
        Map<String, String> a = ok(t);
        if (f.equals("VOUCHER_GET")) {
            String ch = p.get("payChannelType");
            if (ch == null || ch.isEmpty()) {
                return fail("E001", "missing payChannelType");
            }
            a.put("payChannelType", ch);
            a.put("payVoucher", "tn=" + t.tn + "&amt=" + t.amt + "&channel=" + ch);
        } else {
            a.put("transStatus", t.paid ? "A001" : "A004");
        }
        return a;
    }

    private Map<String, String> open(Map<String, String> p) {
        String no = p.get("mhtOrderNo");
        String amt = p.get("mhtOrderAmt");
        if (no == null || no.isEmpty()) {
            return fail("E001", "missing mhtOrderNo");
        }
        if (amt == null || !amt.matches("[1-9][0-9]{0,9}")) {
            return fail("E001", "bad mhtOrderAmt");
        }
        return ok(trades.computeIfAbsent(no, k -> new Trade(k, "T" + seq.incrementAndGet(), amt)));
    }

    private Map<String, String> sk001(byte[] body) throws Exception {
        Map<String, String> a;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] in = Base64.getMimeDecoder().decode(body);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 256) {
                plain.write(c.doFinal(in, i, Math.min(256, in.length - i)));
            }
            a = open(form(plain.toString("UTF-8")));
        } catch (Exception e) {
            a = fail("E003", "cannot decrypt");
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(a).entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(keys.getPrivate());
        s.update(content.toString().getBytes(StandardCharsets.UTF_8));
        a.put("signature", Base64.getEncoder().encodeToString(s.sign()));
        return a;
    }

    private static Map<String, String> ok(Trade t) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("responseCode", "A001");
        a.put("tn", t.tn);
        a.put("mhtOrderNo", t.no);
        a.put("mhtOrderAmt", t.amt);
        return a;
    }

    private static Map<String, String> fail(String code, String msg) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("responseCode", "A002");
        a.put("responseMsg", code + "#" + msg);
        return a;
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }
}
