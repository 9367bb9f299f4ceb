// Stand-in for Aliyun one-key login's view delegate (a sign-in service; its SDK is not on Maven Central): gets the inflated custom auth-page layout.
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View view;

    public abstract void onViewCreated(View view);

    /** Called by PhoneNumberAuthHelper with the inflated layout before onViewCreated. */
    public void setRootView(View view) { this.view = view; }

    public View getRootView() { return view; }

    public Context getContext() { return view == null ? null : view.getContext(); }

    public View findViewById(int id) { return view == null ? null : view.findViewById(id); }
}
