package app.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * 图片加载接口，不在此对核心参数硬编码，用option透传
 */
public interface ImageLoader {

    // 将图片加载到Android原生view
    void loadImage(ImageView view, @NonNull ImageRequest req);

    // 将图片数据加载到Bitmap
    void loadBitmap(ImageTarget target, @NonNull ImageRequest req);

    // Call when resume
    void resumeRequests(Context context);

    // Call when pause
    void pauseRequests(Context context);

    /** the list stopped scrolling */
    void onScrollIdle(Context context);

    // 清空内存缓存
    @MainThread
    void clearCache(Context context);
}
