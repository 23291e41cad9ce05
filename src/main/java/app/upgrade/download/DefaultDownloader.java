/*
 * Implements Downloader over RequestHub. It makes the target's parent folders, enqueues a
 * FileRequest for the path, and maps the request's progress, failure and completion onto the
 * DownloadListener.
 */
package app.upgrade.download;

import androidx.annotation.Nullable;

import com.seldatra.android.network.ResponseResult;

import java.io.File;

import app.http.HttpRequest;
import app.http.RequestHub;
import app.http.binary.FileRequest;

/**
 * Downloads through the app's request path (RequestHub): the body is written to the file, progress
 * and the outcome go to the listener.
 */
public class DefaultDownloader implements Downloader {

    @Override
    public void download(String path, String url, final DownloadListener listener) {
        // A bare file name has no parent, so no folder is made then.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        RequestHub.enqueue(new HttpRequest(url, null), new FileRequest(path) {
            @Override
            public void onProgress(int progress, long current, long total) {
                // The argument order flips: FileRequest gives current before total, and the
                // listener takes total first.
                listener.onProgress(total, current);
            }

            @Override
            public void onFailure(@Nullable ResponseResult<File> result) {
                // With no result at all, the code is -1 and the message null.
                listener.onError(result == null ? -1 : result.getCode(), result == null ? null : result.getDisplayMessage());
            }

            @Override
            public void onComplete(@Nullable ResponseResult<File> result) {
                if (result != null && result.getData() != null) {
                    listener.onSuccess(result.getData().getAbsolutePath());
                } else {
                    // A completion without a file is reported as a failure, so onSuccess only ever
                    // gets a real path.
                    onFailure(result);
                }
            }
        });
    }
}
