/*
 * Handler base for file responses that carries a target path. The response type is fixed to File,
 * and OkHttpRequestImpl checks for this class to choose file handlers. onProgress is a main-thread
 * hook that subclasses may override.
 */
package app.http.binary;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.http.ResponseHandler;

import java.io.File;
import java.lang.reflect.Type;

public abstract class FileRequest extends ResponseHandler<File> {
    @NonNull
    public String filePath;

    public FileRequest(@NonNull String filePath) {
        this.filePath = filePath;
    }

    @MainThread
    public void onProgress(int progress, long current, long total) {

    }

    @Override
    public final Type getResponseType() {
        return File.class;
    }
}
