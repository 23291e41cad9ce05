/*
 * Streams the body to config.filePath in 8 KB chunks, creating missing parent folders and
 * overwriting any existing file. Progress is posted to the main looper through a Handler, so those
 * callbacks can arrive after decode has returned.
 */
package app.http.okhttp.decoder;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.http.binary.FileRequest;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the body to the request's file path and reports progress on the main thread.
 */
public class FileDecoder implements ResultDecoder<File> {
    public final FileRequest config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDecoder(FileRequest config) {
        this.config = config;
    }

    @Override
    public File decode(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        File file = new File(config.filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        final long total = body.contentLength();
        long current = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // Percent of the declared length, posted only when it changes: 20000 bytes read in
                // full 8192-byte chunks post 40, 81 and 100. An unknown length (contentLength -1)
                // stays at 0, so it is posted once.
                final int progress = total > 0 ? (int) (current * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    // The lambda needs an effectively final copy of current.
                    final long done = current;
                    mainHandler.post(() -> config.onProgress(progress, done, total));
                }
            }
        }
        return file;
    }
}
