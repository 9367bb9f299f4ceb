package sdk.data.config;

/**
 * Which optional pay channels this build can use; EnvironmentChecker turns off those whose SDK is absent.
 */
public final class PluginConfig {
    private static final PluginConfig INSTANCE = new PluginConfig();
    /**
     * Every channel starts enabled; only the setters below turn one off.
     */
    private boolean baiduPayEnabled = true;
    private boolean qqPayEnabled = true;
    private boolean upmpEnabled = true;

    public static PluginConfig getInstance() {
        return INSTANCE;
    }

    public void setBaiduPayEnabled(boolean enabled) {
        baiduPayEnabled = enabled;
    }

    public void setQqPayEnabled(boolean enabled) {
        qqPayEnabled = enabled;
    }

    public void setUpmpEnabled(boolean enabled) {
        upmpEnabled = enabled;
    }
}
