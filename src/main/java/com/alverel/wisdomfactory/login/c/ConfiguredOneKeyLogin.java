/*
 * Sets up the one-tap phone-number login page of PhoneNumberAuthHelper with a custom portrait
 * layout and a styled authorization UI. configureAuthPage first drops earlier layout and view
 * registrations and then adds the new layout. That layout's close and other-number buttons both
 * quit the page and finish the host activity. Finally it applies an AuthUIConfig.
 */
package com.alverel.wisdomfactory.login.c;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.alverel.wisdomfactory.login.R;

public class ConfiguredOneKeyLogin extends AuthFlowManager {

    public ConfiguredOneKeyLogin(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * The UI config hides the nav bar, logo, slogan, account switch and privacy checkbox, and sets
     * the privacy terms as already accepted, so agreement shows as given with no box to tick. The
     * number field and switch text are placed by fixed Y offsets. Background, logo and button
     * images, plus the in and out animations, are given by resource name.
     */
    @Override
    public void configureAuthPage() {
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // API level 26 gets SCREEN_ORIENTATION_BEHIND, which follows the activity underneath;
        // every other level fixes sensor portrait.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    // The close and other-number ids looked up here belong to custom_full_port.
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Close finishes the host activity and quits the auth page,
                                // leaving login entirely.
                                activity.finish();
                                authHelper.quitLoginPage();
                            }
                        });
                        findViewById(R.id.tv_other_phone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the regular login screen by its route before closing the
                                // one-tap page and the host activity.
                                ARouter.getInstance().build("/module_login/login").navigation();
                                authHelper.quitLoginPage();
                                activity.finish();
                            }
                        });
                    }
                })
                .build());
        //设置授权页参数
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", "https://app.example/terms")
                .setAppPrivacyTwo("《隐私政策》", "https://app.example/privacy")
                .setAppPrivacyColor(activity.getResources().getColor(R.color.c888888), activity.getResources().getColor(R.color.c2e86fe))
                .setPrivacyTextSize(12)
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(true)                            //隐私条款默认勾选
                .setCheckboxHidden(true)
                .setLightColor(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSize(20)
                .setNumberSize(28)
                .setNumFieldOffsetY(130)
                .setNumberColor(Color.BLACK)
                .setSwitchAccText("其他号码登录")
                .setSwitchAccTextColor(activity.getResources().getColor(R.color.c2e86fe))
                .setSwitchOffsetY(255)
                .setSwitchAccTextSize(12)
                .setLogBtnText("本机号码一键登录")
                .setPrivacyBefore("登录即表示你已阅读并同意").setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(screenOrientation)
                .create());
    }
}
