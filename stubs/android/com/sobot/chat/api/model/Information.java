/*
 * Stand-in for the Sobot SDK's chat request (see com.sobot.chat.SobotApi): the fields the app sets.
 */
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    public String app_key;
    public String partnerid;
    public String user_name;
    public String face;
    public Map<String, String> params;
}
