/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * getPlatformInfo always authorizes first, so the flag changes nothing here.
 */
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
