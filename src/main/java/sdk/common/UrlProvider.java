package sdk.common;

/**
 * The gateway's addresses, under the base URL set in the pay.gateway.url setting (ending in '/').
 */
public final class UrlProvider {

    public static String getServiceUrl() {
        return url("service");
    }

    public static String getSk001Url() {
        return url("sk001");
    }

    private static String url(String path) {
        String base = System.getProperty("pay.gateway.url");
        return base == null ? null : base + path;
    }
}
