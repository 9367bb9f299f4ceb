/*
 * Handles the SK001 call with encryption and signature checks. The request text from MessageCodec
 * is RSA-encrypted with the provider's public key and sent to the SK001 URL. The signed reply is
 * then parsed and verified before it is classified. A failed check yields a PE011 error, and any
 * throwable is reported through ExceptionReporter and returned as a timeout. Because build is
 * overridden entirely, the base flow and buildRequest are not used.
 */
package app.task.handler;

import com.ipaynow.plugin.conf.flags.IPAYNOW_ERROR_CODE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.log.Logger;
import com.ipaynow.plugin.utils.StringUtils;

import app.security.RsaEncryptor;
import app.security.SignatureVerifier;
import app.task.PaymentTask;
import sdk.common.ExceptionReporter;
import sdk.common.KeyProvider;
import sdk.common.UrlProvider;
import sdk.data.codec.MessageCodec;

import java.util.HashMap;

public final class Sk001Handler extends BaseTaskHandler {

    public Sk001Handler(PaymentTask paymentTask) {
        super(paymentTask);
    }

    @Override
    public final TaskMessage build(String... data) {
        try {
            String parameter = data[0];
            Logger.debug("调用了SK001接口");
            String encoded = MessageCodec.encodeRequest(parameter);
            String publicKey = KeyProvider.getPublicKey();
            // getBytes without a charset uses the platform's default encoding.
            String request = RsaEncryptor.encrypt(publicKey, encoded.getBytes());
            Logger.debug("请求的原始报文 = " + request);

            String response = this.requestWithRetry(UrlProvider.getSk001Url(), request);

            // A blank response counts as a timeout, as does null, which is what the base helper
            // returns for the fixed failure text.
            if (StringUtils.isBlank(response)) {
                return this.timeoutResult();
            }

            HashMap mask = MessageCodec.parseSigned(response);
            // The signature is checked over the content MessageCodec rebuilds from the parsed map.
            // It is compared with the map's "signature" entry, using the same public key that
            // encrypted the request.
            String signedData = MessageCodec.buildSignContent(mask);
            Logger.debug("验签的报文 = " + signedData);

            boolean valid = SignatureVerifier.verify(signedData, (String) mask.get("signature"), KeyProvider.getPublicKey());

            if (!valid) {
                return errorResult(IPAYNOW_ERROR_CODE.PE011.name(), IPAYNOW_ERROR_CODE.PE011.getErrorMsg());
            }

            Logger.debug("收到的报文 = " + response);
            String responseCode = (String) mask.get("responseCode");
            // Only a responseCode equal to the SUCCESS code leads to successResult. Any other
            // value goes to failedResult.
            boolean success = StringUtils.isEquals(IPAYNOW_STATUS_CODE.SUCCESS.getCode(), responseCode);
            return success ? successResult(mask) : failedResult(mask);
        } catch (Throwable oops) {
            oops.printStackTrace();
            Thread.currentThread();
            ExceptionReporter.report(oops);
            return this.timeoutResult();
        }
    }

    /**
     * Never reached, since build is overridden and does not call it.
     */
    @Override
    protected final String buildRequest(String... data) {
        return null;
    }

}
