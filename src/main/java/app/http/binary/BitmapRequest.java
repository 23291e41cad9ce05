/*
 * Handler base for image responses. The target width and height default to the screen size. The
 * response type is fixed to Bitmap, and OkHttpRequestImpl checks for this class to route the
 * request to bitmap call and response handling.
 */
package app.http.binary;

import android.graphics.Bitmap;

import app.cache.ScreenSize;
import app.http.ResponseHandler;

import java.lang.reflect.Type;

public abstract class BitmapRequest extends ResponseHandler<Bitmap> {
    public int width;
    public int height;

    public BitmapRequest() {
        super();
        width = ScreenSize.INSTANCE.getScreenSize().x;
        height = ScreenSize.INSTANCE.getScreenSize().y;
    }

    @Override
    public final Type getResponseType() {
        return Bitmap.class;
    }
}
