/*
 * Carries one image load's source and options from ImageRequest.Builder to the installed
 * ImageLoader. Each Builder constructor sets one source and the Builder defaults fill in the rest;
 * into copies everything into a request and hands it to ImageLoaderHolder.instance.loader.
 */
package app.image;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

public class ImageRequest {
    // 路径 本地|远程
    public String path;

    /**
     * loadImage reads this first and uses it only when it is > 0.
     */
    public int resId;

    public Uri uri;

    /**
     * Defaults to -1, which skips the rounded-corner thumbnail in applyOptions.
     */
    public int placeholderResId;

    // 设置加载的错误图片
    public int errorResId;

    // 大于0时启用渐变过渡, 值为过渡时长
    public int blurRadius;

    // 设置图形变换参数
    public TransformParams transform;

    // 是否默认使用内存缓存
    public boolean useMemoryCache;

    public ImageRequest(Builder builder) {
        path = builder.path;
        resId = builder.resId;
        uri = builder.uri;
        placeholderResId = builder.placeholderResId;
        errorResId = builder.errorResId;
        blurRadius = builder.blurRadius;
        transform = builder.transform;
        useMemoryCache = builder.useMemoryCache;
    }

    /**
     * ImageRequest Builder
     */
    public static class Builder {
        public String path;
        public int resId;
        public Uri uri;
        public int errorResId = -1;
        public int placeholderResId = -1;
        public int blurRadius;
        /**
         * Type 0 matches no TransformParams constant, so by default no transformation is applied.
         */
        public TransformParams transform = new TransformParams();
        public boolean useMemoryCache = true;

        public Builder(@NonNull String path) {
            this.path = path;
        }

        public Builder(@DrawableRes int resId) {
            this.resId = resId;
        }

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public void into(ImageView view) {
            ImageRequest req = new ImageRequest(this);
            ImageLoaderHolder.instance.loader.loadImage(view, req);
        }

        /**
         * Sets all four radii equal, which applyOptions maps to CornerType.ALL, and replaces any
         * type set earlier.
         */
        public Builder roundedCorners(@Px int sizes) {
            transform.type = TransformParams.TYPE_ROUND_CORNER;
            transform.radii = new int[]{sizes, sizes, sizes, sizes};
            return this;
        }
    }
}
