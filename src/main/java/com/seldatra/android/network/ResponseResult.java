/*
 * Models a server reply envelope read by Gson: a result code, a message, an error text, a typed
 * data payload and a refreshed user token. The transient fields (error, resultFlags, headers) are
 * left out of Gson serialization and are set by calling code. Success depends only on code being
 * 0, and getDisplayMessage picks the text to show.
 */
package com.seldatra.android.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.seldatra.android.network.result.UserNewToken;

import java.util.HashMap;
import java.util.Map;

public class ResponseResult<T> {
    /* 结果码, 0 表示成功 */
    @Keep
    private int code = 0;
    /* 提示信息 */
    @Keep
    private String message;
    /** 接口返回的错误信息 **/
    @SerializedName("err_msg")
    @Keep
    private String errMsg;
    @Keep
    private T data;
    @SerializedName("new_user_token")
    @Keep
    private UserNewToken newToken;

    public transient Throwable error;
    public transient int resultFlags;
    /* 接口返回 HEADERS */
    public transient Map<String, String> headers = new HashMap<>();

    public ResponseResult() {
    }

    public ResponseResult(int code, String message) {
        this.code = code;
        this.message = message;
        this.error = null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeAndMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess(){
        return (code == 0);
    }

    /**
     * On failure, a non-empty message wins and errMsg is the fallback; e.g. code 5, message "",
     * errMsg "busy" gives "busy". On success, message is returned even when it is null.
     */
    public String getDisplayMessage(){
        if(isSuccess()){
            return message;
        }

        if(message != null && !message.isEmpty()){
            return message;
        }
        return errMsg;
    }
}
