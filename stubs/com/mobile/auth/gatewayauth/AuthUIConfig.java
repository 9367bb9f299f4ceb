// Stand-in for Aliyun one-key login's auth-page UI config (a sign-in service; its SDK is not on Maven Central): keeps the settings; the stand-in page uses number size/colour and the button text.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) { this.values = values; }

    Object get(String key, Object def) {
        Object v = values.get(key);
        return v != null ? v : def;
    }

    public static class Builder {
        private final Map<String, Object> v = new HashMap<>();

        private Builder put(String key, Object value) { v.put(key, value); return this; }

        public Builder setAppPrivacyOne(String name, String url) { return put("privacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("privacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int base, int link) { return put("privacyColor", new int[]{base, link}); }
        public Builder setPrivacyTextSize(int sp) { return put("privacyTextSize", sp); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setPrivacyBefore(String text) { return put("privacyBefore", text); }
        public Builder setVendorPrivacyPrefix(String s) { return put("vendorPrefix", s); }
        public Builder setVendorPrivacySuffix(String s) { return put("vendorSuffix", s); }
        public Builder setNavHidden(boolean b) { return put("navHidden", b); }
        public Builder setLogoHidden(boolean b) { return put("logoHidden", b); }
        public Builder setSloganHidden(boolean b) { return put("sloganHidden", b); }
        public Builder setSwitchAccHidden(boolean b) { return put("switchHidden", b); }
        public Builder setCheckboxHidden(boolean b) { return put("checkboxHidden", b); }
        public Builder setLightColor(boolean b) { return put("lightColor", b); }
        public Builder setStatusBarColor(int c) { return put("statusBarColor", c); }
        public Builder setStatusBarUIFlag(int f) { return put("statusBarUIFlag", f); }
        public Builder setWebNavTextSize(int sp) { return put("webNavTextSize", sp); }
        public Builder setNumberSize(int sp) { return put("numberSize", sp); }
        public Builder setNumFieldOffsetY(int dp) { return put("numOffsetY", dp); }
        public Builder setNumberColor(int c) { return put("numberColor", c); }
        public Builder setSwitchAccText(String s) { return put("switchText", s); }
        public Builder setSwitchAccTextColor(int c) { return put("switchColor", c); }
        public Builder setSwitchOffsetY(int dp) { return put("switchOffsetY", dp); }
        public Builder setSwitchAccTextSize(int sp) { return put("switchTextSize", sp); }
        public Builder setLogBtnText(String s) { return put("logBtnText", s); }
        public Builder setAuthPageActIn(String in, String out) { return put("actIn", new String[]{in, out}); }
        public Builder setAuthPageActOut(String in, String out) { return put("actOut", new String[]{in, out}); }
        public Builder setPageBackgroundPath(String name) { return put("pageBackground", name); }
        public Builder setLogoImgPath(String name) { return put("logoImg", name); }
        public Builder setLogBtnBackgroundPath(String name) { return put("logBtnBackground", name); }
        public Builder setScreenOrientation(int o) { return put("orientation", o); }

        public AuthUIConfig create() { return new AuthUIConfig(new HashMap<>(v)); }
    }
}
