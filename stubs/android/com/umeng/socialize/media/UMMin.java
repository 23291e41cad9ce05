/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: a WeChat mini program
 * to share (its id, its page, and a web page for WeChat versions without mini programs).
 */
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path;
    public String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
