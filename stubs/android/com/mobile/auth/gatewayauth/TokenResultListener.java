/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
 * Receives the SDK's results as TokenRet JSON strings.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
