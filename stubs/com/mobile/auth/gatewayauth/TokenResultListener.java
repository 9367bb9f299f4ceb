// Stand-in for Aliyun one-key login's result listener (a sign-in service; its SDK is not on Maven Central).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
