/*
 * Checks a SHA1-with-RSA signature over the UTF-8 bytes of data, with the X.509 public key and the
 * signature both given as Base64. Any parse or crypto error is printed and treated as an invalid
 * signature.
 */
package app.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier {

    public static boolean verify(String data, String sign, String publicKeyString) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] decodedKey = Base64.decode(publicKeyString, 0);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(data.getBytes("UTF-8"));

            return signature.verify(Base64.decode(sign, 0));
        } catch (Exception oops) {
            oops.printStackTrace();
            return false;
        }
    }
}
