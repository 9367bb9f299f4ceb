/*
 * Checks several payment helpers by calling each one directly and comparing its output with fixed
 * values. The helpers are ResultMapper's translation of result codes into respCode and errorCode
 * maps, WeChat and mini-program parameter parsing, EnvironmentChecker's channel and installed-app
 * checks, and RSA encryption and SHA1withRSA verification against a freshly generated key pair.
 * MediaReq size limits and PaymentState's clear versus release are covered as well. Robolectric
 * supplies the Application, Base64 and the package manager.
 */
package app.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;
import app.env.EnvironmentChecker;
import app.modelmsg.MediaMessage;
import app.modelmsg.MediaObject;
import app.modelmsg.MediaReq;
import app.pay.bridge.mini.MiniProgramBridge;
import app.pay.bridge.wechat.WeChatBridge;
import app.pay.nativeload.NativeLoader;
import app.pay.sdk.request.PayRequest;
import app.pay.state.PaymentState;
import app.security.RsaEncryptor;
import app.security.SignatureVerifier;
import com.ipaynow.plugin.conf.code.TRANS_TYPE;
import d.d.a.g.payment.ResultMapper;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.ipaynow.plugin.conf.flags.CALLMHT_STATUS_CODE.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps one resultStatus code in a map and returns what mapResultStatus makes of it.
     */
    private static HashMap status(String code) {
        HashMap map = new HashMap();
        map.put("resultStatus", code);
        return ResultMapper.mapResultStatus(map);
    }

    @Test
    public void resultMapperCodes() {
        // 9000 maps to success; 6001 maps to cancel with respCode as the only entry; 8000 and 6002
        // carry PE004 and PE002. A map without resultStatus maps to unknown, and a null map gives
        // null.
        assertEquals(CALL_MHT_SUCCESS.getCode(), status("9000").get("respCode"));
        assertEquals(1, status("6001").size());
        assertEquals(CALL_MHT_CANCEL.getCode(), status("6001").get("respCode"));
        assertEquals("PE004", status("8000").get("errorCode"));
        assertEquals("PE002", status("6002").get("errorCode"));
        assertEquals(CALL_MHT_UNKNOWN.getCode(), ResultMapper.mapResultStatus(new HashMap()).get("respCode"));
        assertNull(ResultMapper.mapResultStatus(null));
        // The constructor arguments go unused on these paths. mapResultCode 7 means cancel, 3
        // gives PE006, 4 fails with PE010, and 5 is unknown.
        ResultMapper mapper = new ResultMapper(null, null);
        assertEquals(CALL_MHT_CANCEL.getCode(), mapper.mapResultCode(7, null).get("respCode"));
        assertEquals("PE006", mapper.mapResultCode(3, null).get("errorCode"));
        HashMap fail = mapper.mapResultCode(4, null);
        assertEquals(CALL_MHT_FAIL.getCode(), fail.get("respCode"));
        assertEquals("PE010", fail.get("errorCode"));
        assertEquals(CALL_MHT_UNKNOWN.getCode(), mapper.mapResultCode(5, null).get("respCode"));
    }

    @Test
    public void channelParamsNeedEveryKey() {
        // All seven WeChat keys are present, and the package value comes back under packageValue.
        // Renaming noncestr, or passing text that isn't JSON, yields null.
        String wx = "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"x\",\"package\":\"k\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        assertEquals("k", WeChatBridge.parseWeChatParams(wx).get("packageValue"));
        assertNull(WeChatBridge.parseWeChatParams(wx.replace("noncestr", "nonce")));
        assertNull(WeChatBridge.parseWeChatParams("not json"));
        MiniProgramBridge mini = new MiniProgramBridge(null, null);
        // Without miniOriginalId the mini-program parse returns null; with it, toQueryString joins
        // the four parameters into four &-separated pairs.
        String json = "{\"wxAppId\":\"w\",\"prepayId\":\"p\",\"sign\":\"s\"}";
        assertNull(mini.parseMiniProgramParams(json));
        HashMap<String, String> params = mini.parseMiniProgramParams(json.replace("}", ",\"miniOriginalId\":\"o\"}"));
        assertEquals("o", params.get("miniOriginalId"));
        assertEquals(4, mini.toQueryString(params).split("&").length);
    }

    @Test
    public void environmentChecker() {
        // A null channel or code 13 counts as available, while UPMP reports unavailable in this
        // setup.
        assertTrue(EnvironmentChecker.isPayChannelAvailable(null));
        assertTrue(EnvironmentChecker.isPayChannelAvailable("13"));
        assertFalse(EnvironmentChecker.isPayChannelAvailable(TRANS_TYPE.UPMP.getCode()));
        // isQqInstalled follows the shadow package manager: it is false until com.tencent.mobileqq
        // is installed.
        assertFalse(EnvironmentChecker.isQqInstalled(app));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);
        assertTrue(EnvironmentChecker.isQqInstalled(app));
        // Under this test environment the native library load reports false.
        assertFalse(NativeLoader.loadNativeLibrary());
    }

    @Test
    public void rsaEncryptAndVerifyRoundTrip() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // With a 2048-bit key, each RSA block is 256 bytes.
        gen.initialize(2048);
        KeyPair kp = gen.generateKeyPair();
        String pub = Base64.encodeToString(kp.getPublic().getEncoded(), 0);
        // Under PKCS#1 v1.5 padding a 2048-bit block holds at most 245 bytes of data, so 600 bytes
        // need at least three blocks; the test expects exactly three, 768 bytes in all.
        byte[] data = new byte[600];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        byte[] enc = Base64.decode(RsaEncryptor.encrypt(pub, data), 0);
        assertEquals(3 * 256, enc.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decrypts each 256-byte block separately and concatenates the results, which undoes the
        // chunked encryption.
        for (int i = 0; i < enc.length; i += 256) out.write(cipher.doFinal(enc, i, 256));
        assertArrayEquals(data, out.toByteArray());

        // Signs the UTF-8 bytes with the private key. verify must accept the same content and
        // reject content that differs by one character.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(kp.getPrivate());
        s.update("a=1&b=2".getBytes("UTF-8"));
        String sign = Base64.encodeToString(s.sign(), 0);
        assertTrue(SignatureVerifier.verify("a=1&b=2", sign, pub));
        assertFalse(SignatureVerifier.verify("a=1&b=3", sign, pub));
    }

    /**
     * Builds a MediaObject with a chosen type and checkArgs result, so that the type check and the
     * object's own check can be tested apart.
     */
    private static MediaObject media(int type, boolean ok) {
        return new MediaObject() {
            public int getType() { return type; }
            public boolean checkArgs() { return ok; }
        };
    }

    @Test
    public void mediaReqLimits() {
        MediaReq req = new MediaReq();
        // A request without a message fails, and so does a message without a media object.
        assertFalse(req.checkArgs());
        MediaMessage m = req.mediaMessage = new MediaMessage();
        assertFalse(req.checkArgs());
        // Values exactly at the limits pass: title 512, description 1024 and tag name 64
        // characters, thumbnail 32768 bytes. Each is then pushed one over while the field before
        // it is reset to null, so only one limit is broken at a time.
        m.mediaObject = media(1, true);
        m.title = "x".repeat(512);
        m.description = "x".repeat(1024);
        m.mediaTagName = "x".repeat(64);
        m.thumbData = new byte[32768];
        assertTrue(req.checkArgs());
        m.title += "x";
        assertFalse(req.checkArgs());
        m.title = null;
        m.description += "x";
        assertFalse(req.checkArgs());
        m.description = null;
        m.mediaTagName += "x";
        assertFalse(req.checkArgs());
        m.mediaTagName = null;
        m.thumbData = new byte[32769];
        assertFalse(req.checkArgs());
        m.thumbData = null;
        // Type 8 is refused, and so is an accepted type whose own checkArgs fails.
        m.mediaObject = media(8, true);
        assertFalse(req.checkArgs());
        m.mediaObject = media(1, false);
        assertFalse(req.checkArgs());
    }

    @Test
    public void paymentStateClearKeepsTheRequestReleaseDropsIt() {
        PaymentState state = PaymentState.getInstance();
        PayRequest request = new PayRequest(app);
        // setOrderInfo returns the state, which allows the chained setPaused.
        state.setOrderInfo("o").setPaused(true);
        state.setTradeNo("t");
        state.setPayRequest(request);
        // clear drops the order info and trade number but keeps the PayRequest; release then drops
        // the request. The paused flag survives both, as the last assertion shows.
        state.clear();
        assertNull(state.getOrderInfo());
        assertNull(state.getTradeNo());
        assertSame(request, state.getPayRequest());
        state.release();
        assertNull(state.getPayRequest());
        assertTrue(state.isPaused());
    }
}
