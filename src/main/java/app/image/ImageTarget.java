/*
 * Receives loadBitmap results: context selects the Glide RequestManager, and onDrawableLoaded gets
 * the failure drawable, which may be null.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class ImageTarget {
    public final Context context;

    public ImageTarget(Context context) {
        this.context = context;
    }

    public abstract void onDrawableLoaded(Drawable errorDrawable);

    public abstract void onBitmapLoaded(Bitmap resource);
}
