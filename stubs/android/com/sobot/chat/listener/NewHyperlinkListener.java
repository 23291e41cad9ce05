/*
 * Stand-in for the Sobot SDK (see com.sobot.chat.SobotApi): the listener for links tapped in the
 * chat. True means the app handled the link.
 */
package com.sobot.chat.listener;

public interface NewHyperlinkListener {
    boolean onUrlClick(String url);

    boolean onPhoneClick(String phone);

    boolean onEmailClick(String email);
}
