/*
 * Static holder; loader must be set before ImageRequest.Builder.into runs.
 */
package app.image;

/**
 * 统一获取图片加载
 */
public class ImageLoaderHolder {
    public static ImageLoaderHolder instance = new ImageLoaderHolder();
    public ImageLoader loader;
    public LoadConfig config;

}
