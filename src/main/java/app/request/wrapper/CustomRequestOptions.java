/*
 * Narrows the return type of the option setters it overrides to CustomRequestOptions, so a chain
 * such as new CustomRequestOptions().centerCrop().override(100) stays typed as this class without
 * casts at the call site. Each override forwards its arguments unchanged to the superclass method
 * and casts the result, adding no state of its own. The casts hold only when the superclass
 * returns an object whose runtime class is CustomRequestOptions, such as this instance or a copy
 * of it, and throw ClassCastException otherwise. withOptions is the one method with a name of its
 * own; CustomRequestManager.u uses it to convert other option objects.
 */
package app.request.wrapper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;

import g.i.a.g_2;
import g.i.a.o.o;
import g.i.a.o.t;
import g.i.a.o.v.k;
import g.i.a.o.x.c.m;

public final class CustomRequestOptions extends RequestOptions implements Cloneable {
  @CheckResult
  @NonNull
  public CustomRequestOptions withOptions(@NonNull g.i.a.s.a<?> other) {
    // Makes the same call as apply under a distinct name, so CustomRequestManager.u can write new
    // CustomRequestOptions().withOptions(other) to get a CustomRequestOptions from any other
    // option object.
    return (CustomRequestOptions) super.apply(other);
  }
  
  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions apply(@NonNull g.i.a.s.a<?> other) {
    // Java lets an override declare a narrower return type, which is why this and the other
    // overrides can return CustomRequestOptions while still matching the superclass signature.
    return (CustomRequestOptions) super.apply(other);
  }

  @NonNull
  @Override
  public CustomRequestOptions autoClone() {
    return (CustomRequestOptions) super.autoClone();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions centerCrop() {
    return (CustomRequestOptions) super.centerCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions centerInside() {
    return (CustomRequestOptions) super.centerInside();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions circleCrop() {
    return (CustomRequestOptions) super.circleCrop();
  }

  @CheckResult
  @Override
  public CustomRequestOptions clone() {
    // Only the cast is added here; the copy keeps this class as its runtime type only if the
    // superclass clone is built on Object.clone, which preserves the runtime class.
    return (CustomRequestOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions decode(@NonNull Class<?> resourceClass) {
    return (CustomRequestOptions) super.decode(resourceClass);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions disallowHardwareConfig() {
    return (CustomRequestOptions) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions diskCacheStrategy(@NonNull k diskCacheStrategy) {
    return (CustomRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions dontAnimate() {
    return (CustomRequestOptions) super.dontAnimate();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions dontTransform() {
    return (CustomRequestOptions) super.dontTransform();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions downsample(@NonNull m strategy) {
    return (CustomRequestOptions) super.downsample(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (CustomRequestOptions) super.encodeFormat(format);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
    // The 0 to 100 range is a lint annotation checked at build time; at run time this method
    // passes the value to the superclass without checking it.
    return (CustomRequestOptions) super.encodeQuality(quality);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions error(@Nullable Drawable errorDrawable) {
    return (CustomRequestOptions) super.error(errorDrawable);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions fallback(@Nullable Drawable fallbackDrawable) {
    return (CustomRequestOptions) super.fallback(fallbackDrawable);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions fitCenter() {
    return (CustomRequestOptions) super.fitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions format(@NonNull g.i.a.o.b format) {
    return (CustomRequestOptions) super.format(format);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
    // The value is in microseconds, so a frame at 1.5 seconds is 1500000; negative values fall
    // outside the annotated range.
    return (CustomRequestOptions) super.frame(frameTimeMicros);
  }

  @NonNull
  @Override
  public CustomRequestOptions lock() {
    return (CustomRequestOptions) super.lock();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (CustomRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions optionalCenterCrop() {
    return (CustomRequestOptions) super.optionalCenterCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions optionalCenterInside() {
    return (CustomRequestOptions) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions optionalCircleCrop() {
    return (CustomRequestOptions) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions optionalFitCenter() {
    return (CustomRequestOptions) super.optionalFitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions optionalTransform(@NonNull t transformation) {
    return (CustomRequestOptions) super.optionalTransform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions override(int width, int height) {
    // Width and height are passed through in that order; override(int) further down takes a single
    // size instead.
    return (CustomRequestOptions) super.override(width, height);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions placeholder(@Nullable Drawable drawable) {
    return (CustomRequestOptions) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions priority(@NonNull g_2 priority) {
    return (CustomRequestOptions) super.priority(priority);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions set(@NonNull o<?> option, @NonNull Object value) {
    // The option and value are forwarded as a pair; this method does not check the value's type
    // against o<?>.
    return (CustomRequestOptions) super.set(option, value);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions signature(@NonNull g.i.a.o.m signature) {
    return (CustomRequestOptions) super.signature(signature);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions skipMemoryCache(boolean skip) {
    return (CustomRequestOptions) super.skipMemoryCache(skip);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions theme(@Nullable Resources.Theme theme) {
    return (CustomRequestOptions) super.theme(theme);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions timeout(@IntRange(from = 0) int value) {
    return (CustomRequestOptions) super.timeout(value);
  }

  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions transform(@NonNull t transformation) {
    return (CustomRequestOptions) super.transform(transformation);
  }

  @CheckResult
  @Deprecated
  @NonNull
  @SafeVarargs
  @Override
  public final CustomRequestOptions transforms(@NonNull t... transformations) {
    // Java allows @SafeVarargs on an instance method only when the method is final or private,
    // which is why this method and transform(t...) below are declared final.
    return (CustomRequestOptions) super.transforms(transformations);
  }

  /**
   * @see g.i.a.s.a#useAnimationPool(boolean)
   */
  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions useAnimationPool(boolean useAnimationPool) {
    return (CustomRequestOptions) super.useAnimationPool(useAnimationPool);
  }

  /**
   * @see g.i.a.s.a#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @CheckResult
  @NonNull
  @Override
  public CustomRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (CustomRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @NonNull
  @CheckResult
  @Override
  public CustomRequestOptions error(@DrawableRes int resourceId) {
    // This int overload takes a drawable resource id and sits beside error(Drawable); a literal
    // int resolves here, while a null argument resolves to the Drawable version because int cannot
    // be null.
    return (CustomRequestOptions) super.error(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public CustomRequestOptions fallback(@DrawableRes int resourceId) {
    return (CustomRequestOptions) super.fallback(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> CustomRequestOptions optionalTransform(
      @NonNull Class<Y> resourceClass, @NonNull t<Y> transformation) {
    // Generic over Y, so the transformation's type must match resourceClass at compile time, for
    // example Class<Bitmap> with t<Bitmap>.
    return (CustomRequestOptions) super.optionalTransform(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public CustomRequestOptions override(int size) {
    // The single size is forwarded unchanged; how it maps to width and height is left to the
    // superclass.
    return (CustomRequestOptions) super.override(size);
  }

  @NonNull
  @CheckResult
  @Override
  public CustomRequestOptions placeholder(@DrawableRes int resourceId) {
    return (CustomRequestOptions) super.placeholder(resourceId);
  }

  @SafeVarargs
  @NonNull
  @CheckResult
  @Override
  public final CustomRequestOptions transform(@NonNull t... transformations) {
    return (CustomRequestOptions) super.transform(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> CustomRequestOptions transform(
      @NonNull Class<Y> resourceClass, @NonNull t<Y> transformation) {
    // Pairs with the optionalTransform overload above; both forward the class and the
    // transformation unchanged.
    return (CustomRequestOptions) super.transform(resourceClass, transformation);
  }
}
