// Stand-in for Aliyun one-key login's PhoneNumberAuthHelper (a sign-in service; its SDK is not on Maven Central): the token names this device's own number.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;

/** Codes: 600000 token, 600001 auth page shown, 600011 no own number, 600017 SDK info not set. */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private Context context;
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private Dialog page;

    private PhoneNumberAuthHelper() {}

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.context = context;
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) { sdkInfo = info; }
    public void setAuthListener(TokenResultListener listener) { this.listener = listener; }
    public void setAuthUIConfig(AuthUIConfig config) { uiConfig = config; }
    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { xmlConfigs.add(config); }
    public void removeAuthRegisterXmlConfig() { xmlConfigs.clear(); }
    /** Nothing here registers view configs, so there are none to remove. */
    public void removeAuthRegisterViewConfig() {}

    /**
     * Answers through the listener on the main thread. With a registered custom layout and an
     * activity context it first shows the auth page (600001); its login button then yields the token.
     */
    public void getVerifyToken(int timeoutMs) {
        // timeoutMs is ignored and each answer is posted at once, whereas Aliyun's SDK fails the
        // request once that many milliseconds pass.
        if (sdkInfo == null || sdkInfo.isEmpty()) { answer(false, new TokenRet("600017", "auth SDK info not set", null)); return; }
        String number = ownNumber();
        if (number == null) { answer(false, new TokenRet("600011", "own phone number unavailable", null)); return; }
        TokenRet ok = new TokenRet("600000", "success", number);
        // Aliyun's getVerifyToken checks the number with no page at all, and only getLoginToken
        // shows one; here the page appears whenever a custom layout is registered and the context
        // is an activity.
        if (xmlConfigs.isEmpty() || !(context instanceof Activity)) { answer(true, ok); return; }
        showPage((Activity) context, number, ok);
        answer(true, new TokenRet("600001", "auth page shown", null));
    }

    public void quitLoginPage() {
        if (page != null) page.dismiss();
        page = null;
    }

    private void answer(boolean success, TokenRet ret) {
        String json = ret.toJsonString();
        handler.post(() -> {
            TokenResultListener l = listener;
            if (l == null) return;
            if (success) l.onTokenSuccess(json); else l.onTokenFailed(json);
        });
    }

    private String ownNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String n = tm == null ? null : tm.getLine1Number();
            return n == null || n.isEmpty() ? null : n;
        } catch (SecurityException e) {
            return null;
        }
    }

    private Object ui(String key, Object def) { return uiConfig == null ? def : uiConfig.get(key, def); }

    private int res(Context c, String name) {
        if (name == null) return 0;
        Resources r = c.getResources();
        int id = r.getIdentifier(name, "drawable", c.getPackageName());
        if (id == 0) id = r.getIdentifier(name, "color", c.getPackageName());
        return id;
    }

    private void showPage(Activity act, String number, TokenRet ok) {
        quitLoginPage();
        FrameLayout root = new FrameLayout(act);
        int bg = res(act, (String) ui("pageBackground", null));
        if (bg != 0) root.setBackgroundResource(bg); else root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout box = new LinearLayout(act);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView num = new TextView(act);
        num.setText(number.length() >= 7 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
        num.setTextSize((Integer) ui("numberSize", 24));
        num.setTextColor((Integer) ui("numberColor", 0xFF000000));
        Button login = new Button(act);
        login.setText((String) ui("logBtnText", "Log in"));
        int btnBg = res(act, (String) ui("logBtnBackground", null));
        if (btnBg != 0) login.setBackgroundResource(btnBg);
        login.setOnClickListener(v -> answer(true, ok));
        box.addView(num);
        box.addView(login);
        for (AuthRegisterXmlConfig c : xmlConfigs) {
            View v = LayoutInflater.from(act).inflate(c.layoutId, root, false);
            root.addView(v);
            if (c.delegate != null) {
                c.delegate.setRootView(v);
                c.delegate.onViewCreated(v);
            }
        }
        // Added last, above the custom layout: only the number and button take touches.
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A full-screen Dialog over the caller's activity, whereas Aliyun's SDK opens its own auth
        // activity, so the stored animation and orientation settings are not applied.
        page = new Dialog(act, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(d -> page = null);
        page.show();
    }
}
