/*
 * A FileRequest that writes its outcome into slot 0 of an array the caller owns, so a blocking
 * caller can read it after the call returns. Success clears the slot; completion stores the result
 * there.
 */
package app.http;

import androidx.annotation.Nullable;

import app.http.binary.FileRequest;

import com.seldatra.android.network.ResponseResult;

import java.io.File;

public final class SyncFileRequest extends FileRequest {
    public final ResponseResult[] results;

    public SyncFileRequest(String filePath, ResponseResult[] results) {
        super(filePath);
        this.results = results;
    }

    @Override
    public void onSuccess(@Nullable ResponseResult<File> result) {
        results[0] = null;
    }

    @Override
    public void onComplete(@Nullable ResponseResult<File> result) {
        results[0] = result;
    }
}
