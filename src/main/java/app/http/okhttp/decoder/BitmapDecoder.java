/*
 * Reads the whole body into memory and decodes only the bounds first. It then doubles the sample
 * size while the halved image still covers both targets, and decodes for real.
 */
package app.http.okhttp.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Decodes the body to a bitmap scaled down by powers of two to fit width x height.
 */
public class BitmapDecoder implements ResultDecoder<Bitmap> {
    public final int width;
    public final int height;

    public BitmapDecoder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap decode(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        byte[] bytes = body.bytes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        // 4000x3000 aiming at 1000x700: 2 gives 2000x1500, 4 gives 1000x750, and 8 would give 500
        // wide, so 4 is used. A target width or height of 0 or less keeps sample 1.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Bytes that are not an image decode to null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
