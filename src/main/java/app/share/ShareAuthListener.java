/*
 * Relays the UMeng auth and user-info callbacks for a platform to a ShareCallback. Each stage is
 * logged through ShareHelper.log, which prints only when debug is on. onComplete passes the
 * platform's data map to onSuccess. onError and onCancel both report through onFailure.
 */
package app.share;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.MessageUtils;

import java.util.Map;

public class ShareAuthListener implements UMAuthListener {
    public final ShareHelper helper;
    public final ShareCallback<Map<String, String>> callback;

    public ShareAuthListener(ShareHelper helper,  ShareCallback<Map<String, String>> callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        helper.log(MessageUtils.newBuilderFrom("loadPlatformInfoByThird:")
                .append(platform.name()).append(" onStart").toString());
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        helper.log(MessageUtils.newBuilderFrom("loadPlatformInfoByThird:")
                .append(platform.name()).append(" onComplete").toString());
        // The map from the SDK is passed through as is.
        callback.onSuccess(data);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // The stack trace is printed and the callback fires before the log line, so the log comes
        // last.
        t.printStackTrace();
        // The SDK action code is used as the failure code, together with the throwable's message.
        callback.onFailure(action, t.getMessage());

        helper.log(MessageUtils.newBuilderFrom("loadPlatformInfoByThird:")
                .append(platform.name()).append(" onError").toString());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        // Cancellation uses code -1 and a fixed message, so callers cannot tell it apart from an
        // error by the code.
        callback.onFailure(-1, "取消授权");
        helper.log(MessageUtils.newBuilderFrom("loadPlatformInfoByThird:")
                .append(platform.name()).append(" onCancel").toString());
    }
}
