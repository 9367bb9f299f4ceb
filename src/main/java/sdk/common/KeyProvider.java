package sdk.common;

/**
 * The gateway's RSA public key (Base64 X.509), from the pay.gateway.public.key setting.
 */
public final class KeyProvider {

    public static String getPublicKey() {
        // Null when the property is unset; no default key is supplied.
        return System.getProperty("pay.gateway.public.key");
    }
}
