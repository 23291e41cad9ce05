/*
 * Implements ImageLoader on top of Glide. loadImage finds the view's Activity and, on the main
 * thread, builds a drawable request from an ImageRequest and loads it into the view; loadBitmap
 * builds a bitmap request and delivers the result to an ImageTarget. Both pass their builder
 * through applyOptions, which turns TransformParams into a circle crop or a rounded-corner
 * transformation and turns blurRadius into a cross-fade. The remaining methods forward pause,
 * resume and memory-clear calls to Glide for a given Context.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView view, @NonNull ImageRequest req) {

        // Both callbacks return false, so Glide still sets the resource or error drawable on the
        // view itself; this listener is attached only in the resId branch below.
        RequestListener<Drawable> callback = new RequestListener<Drawable>()  {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        };

        // 从ImageView获取Activity实例
        Activity activity = null;
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity is found; if none is found activity
        // stays null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = context instanceof Activity ? (Activity) context : null;

        // Activity为空或正在结束时, 直接忽略请求
        if (activity == null || activity.isFinishing()) {
            // A missing or finishing Activity drops the request without setting a placeholder or
            // error image, so the view keeps whatever it last showed.
            return;
        }

        // 非主线程时忽略请求
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Glide's into(ImageView) must run on the main thread, so calls from other threads
            // return here instead.
            return;
        }

        // DATA caches the undecoded source on disk, SIZE_ORIGINAL decodes at the source's full
        // size rather than the view's, and useMemoryCache=false bypasses the memory cache.
        RequestBuilder builder = Glide
                .with(activity)
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(!req.useMemoryCache)
                .placeholder(req.placeholderResId)
                .error(req.errorResId)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        // 选项渲染
        builder = applyOptions(activity, builder, req);

        // 参数传递
        if (req.resId > 0) {
            // Sources are checked in the order resId, path, uri; a request with resId > 0 ignores
            // path and uri, and a request with none of them loads nothing.
            builder.load(req.resId);
            builder.listener(callback);
            builder.into(view);
        } else if (req.path != null) {
            if (req.path.isEmpty()) {
                // An empty path loads the placeholder resource as the model, so the view shows the
                // placeholder rather than the error image.
                builder.load(req.placeholderResId);
            } else {
                builder.load(req.path);
            }
            builder.into(view);
        } else if (req.uri != null) {
            builder.load(req.uri);
            builder.into(view);
        }
    }

    /**
     * Only req.path is used as the model; a null path makes Glide deliver the fallback drawable
     * (errorResId) through onLoadFailed.
     */
    @Override
    public void loadBitmap(final ImageTarget target, @NonNull ImageRequest req) {
        RequestBuilder<Bitmap> builder = Glide.with(target.context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(!req.useMemoryCache)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(req.errorResId);

        // 选项渲染
        applyOptions(target.context, builder, req);

        // Placeholder, error and fallback are set again here; the placeholder never reaches the
        // ImageTarget because onLoadStarted ignores it.
        builder.placeholder(req.placeholderResId)
                .error(req.errorResId)
                .fallback(req.errorResId)
                .load(req.path)
                .into(new CustomTarget<Bitmap>() {
                    // On failure the error or fallback drawable, which may be null, goes to
                    // onDrawableLoaded, and no bitmap callback follows.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        target.onDrawableLoaded(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        target.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Pauses the RequestManager for this Context; its requests wait until resumeRequests or
     * onScrollIdle resumes them.
     */
    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Requests left paused by a scroll are resumed, so the settled rows load their images.
     */
    @Override
    public void onScrollIdle(Context context) {
        if (Glide.with(context).isPaused()) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * 清空内存缓存
     *
     * @param context context
     */
    @Override
    @MainThread
    public void clearCache(Context context) {
        // The application Context reaches Glide's process-wide instance, so the memory cache is
        // cleared for every Activity; clearMemory must be called on the main thread.
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    /**
     * Writes req.transform and req.blurRadius onto the builder and returns it; a type outside the
     * three constants, including the Builder default 0, adds no transformation.
     */
    public final RequestBuilder applyOptions(Context context, RequestBuilder builder, ImageRequest req) {
        // Holds at most one entry, since each switch branch adds one and then breaks.
        List<Transformation<Bitmap>> transforms = new ArrayList<>();

        // 转换逻辑
        switch (req.transform.type) {
            case TransformParams.TYPE_CIRCLE:
            // The border type gets the same plain CircleCrop as TYPE_CIRCLE.
            case TransformParams.TYPE_CIRCLE_BORDER:
                transforms.add(new CircleCrop());
                break;
            case TransformParams.TYPE_ROUND_CORNER:
                // radii 依次为 左上, 右上, 右下, 左下
                int[] radii = req.transform.radii;
                // Each flag requires its first corner to be > 0, so two zero radii never count as
                // a matching pair.
                boolean isSameDiagonal = radii[0] > 0 && radii[0] == radii[2];
                boolean isSameAntiDiagonal = radii[1] > 0 && radii[1] == radii[3];
                boolean isSameTop = radii[0] > 0 && radii[0] == radii[1];
                boolean isSameBottom = radii[2] > 0 && radii[2] == radii[3];
                boolean isSameLeft = radii[0] > 0 && radii[0] == radii[3];
                boolean isSameRight = radii[1] > 0 && radii[1] == radii[2];

                RoundedCornersTransformation.CornerType type = RoundedCornersTransformation.CornerType.ALL;
                // Branches are tried from top to bottom and the first match wins. For example, {0,
                // 6, 6, 6} fails every single-corner and two-corner test and maps to
                // OTHER_TOP_LEFT, while a pattern that no branch covers, such as {5, 8, 0, 0},
                // keeps ALL.
                if (isSameDiagonal && isSameAntiDiagonal && isSameTop) {
                    // 四个角相同, 保持 ALL
                } else if (radii[0] > 0 && radii[1] == 0 && radii[2] == 0 && radii[3] == 0) {
                    type = RoundedCornersTransformation.CornerType.TOP_LEFT;
                } else if (radii[0] == 0 && radii[1] > 0 && radii[2] == 0 && radii[3] == 0) {
                    type = RoundedCornersTransformation.CornerType.TOP_RIGHT;
                } else if (radii[0] == 0 && radii[1] == 0 && radii[2] == 0 && radii[3] > 0) {
                    type = RoundedCornersTransformation.CornerType.BOTTOM_LEFT;
                } else if (radii[0] == 0 && radii[1] == 0 && radii[2] > 0 && radii[3] == 0) {
                    type = RoundedCornersTransformation.CornerType.BOTTOM_RIGHT;
                } else if (isSameTop && radii[2] == 0 && radii[3] == 0) {
                    type = RoundedCornersTransformation.CornerType.TOP;
                } else if (isSameBottom && radii[0] == 0 && radii[1] == 0) {
                    type = RoundedCornersTransformation.CornerType.BOTTOM;
                } else if (isSameLeft && radii[1] == 0 && radii[2] == 0) {
                    type = RoundedCornersTransformation.CornerType.LEFT;
                } else if (isSameRight && radii[0] == 0 && radii[3] == 0) {
                    type = RoundedCornersTransformation.CornerType.RIGHT;
                } else if (isSameRight && isSameBottom && radii[0] == 0) {
                    type = RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT;
                } else if (isSameLeft && isSameBottom && radii[1] == 0) {
                    type = RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT;
                } else if (isSameTop && isSameRight && radii[3] == 0) {
                    type = RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT;
                } else if (isSameTop && isSameLeft && radii[2] == 0) {
                    type = RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT;
                } else if (isSameDiagonal && radii[1] == 0 && radii[3] == 0) {
                    type = RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_LEFT;
                } else if (isSameAntiDiagonal && radii[0] == 0 && radii[2] == 0) {
                    type = RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_RIGHT;
                }
                // The largest corner value is used as the radius, so {0, 12, 0, 0} maps to
                // TOP_RIGHT and draws with radius 12.
                int radius = Math.max(Math.max(radii[0], radii[1]), Math.max(radii[2], radii[3]));
                // The margin argument is 0, so the corners are cut at the image edge.
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(radius, 0, type);
                transforms.add(transformation);
                // When a placeholder is set (the default -1 skips this), a thumbnail load of that
                // resource gets the same transformation, so the image shown before the main load
                // finishes has matching corners.
                if (req.placeholderResId > 0) {
                    RequestBuilder phb = Glide
                            .with(context)
                            .load(req.placeholderResId)
                            .apply(new RequestOptions().transform(transformation));
                    builder.thumbnail(phb);
                }
                break;
        }

        // 渐变过渡
        if (req.blurRadius > 0) {
            DrawableTransitionOptions fade = new DrawableTransitionOptions();
            fade.crossFade(req.blurRadius);
            builder.transition(fade);
        }

        // An empty list is skipped because MultiTransformation requires at least one
        // transformation.
        if (transforms.size() > 0) {
            builder.transform(new MultiTransformation<>(transforms));
        }
        return builder;
    }
}
