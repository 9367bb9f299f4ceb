package com.alverel.wisdomfactory.login.c;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Holds what a login flow needs to set up the one-tap login page. create always returns
 * ConfiguredOneKeyLogin.
 */
public abstract class AuthFlowManager {

    public Activity activity;
    public Context context;
    public PhoneNumberAuthHelper authHelper;

    public AuthFlowManager(Activity activity, PhoneNumberAuthHelper authHelper){
        this.activity = activity;
        // Keeps the application context alongside the activity for uses that must not depend on
        // the activity.
        this.context = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * 配置免密登录页面UI
     */
    public abstract void configureAuthPage();

    public void onDismiss(){}

    public static AuthFlowManager create(Activity activity, PhoneNumberAuthHelper authHelper) {
        return new ConfiguredOneKeyLogin(activity, authHelper);
    }
}
