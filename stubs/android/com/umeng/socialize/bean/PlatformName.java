/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * The platforms' display names, set by the app.
 */
package com.umeng.socialize.bean;

public class PlatformName {
    public static String SINA = "新浪微博";
    public static String WEIXIN = "微信";
    public static String WEIXIN_CIRCLE = "微信朋友圈";
    public static String QQ = "QQ";
    public static String QZONE = "QQ空间";
}
