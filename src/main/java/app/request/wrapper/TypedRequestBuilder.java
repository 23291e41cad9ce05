/*
 * Builder returned by CustomRequestManager that keeps its own type through chained calls. The
 * model setters j, l and m, the thumbnail setter o, the option setter p and the listener setter i
 * write the inherited fields f_2, j, h, e, i_2 and g_3 directly and return this; k, a and b_4
 * delegate to the superclass. The option methods after the listener group forward to the inherited
 * versions and cast to TypedRequestBuilder, which holds only when those return this builder or an
 * object of the same runtime class. apply and b_4 share the b_4 path, so option merging behaves
 * the same under either name.
 */
package app.request.wrapper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import g.i.a.g_2;
import g.i.a.i;
import g.i.a.j_2;
import g.i.a.o.o;
import g.i.a.o.t;
import g.i.a.o.v.k;
import g.i.a.o.x.c.m;
import g.i.a.s.d;

public class TypedRequestBuilder<TranscodeType> extends i<TranscodeType> implements Cloneable {
	public TypedRequestBuilder(@NonNull g.i.a.c glide, @NonNull j_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		// The arguments go straight to the superclass in the same order; CustomRequestManager.j
		// supplies them.
		super(glide, requestManager, transcodeClass, context);
	}
	
	// `i<TranscodeType>` class overrides
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> b_4(@NonNull g.i.a.s.a<?> requestOptions) {
		// apply below also routes through super.b_4, so both names give the same result for the
		// same options.
		return (TypedRequestBuilder<TranscodeType>)super.b_4(requestOptions);
	}
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> a(@Nullable d<TranscodeType> requestListener) {
		// The superclass result is discarded and this builder is returned, so the chain continues
		// here whatever super.a hands back; unlike i, this leaves any listeners already held in
		// g_3 in place.
		super.a(requestListener);
		return this;
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> j(@Nullable Uri uri) {
		// Stores the model on this builder and marks it as set.
		this.f_2 = uri;
		// l and m below repeat these two writes for Object and String models, while k(Integer)
		// goes through the superclass instead.
		j = true;
		return this;
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> k(@DrawableRes @Nullable @RawRes Integer resourceId) {
		// Unlike j, l and m, the resource id path is left to the superclass, and its result is
		// cast, which assumes that result is a TypedRequestBuilder.
		return (TypedRequestBuilder<TranscodeType>)super.k(resourceId);
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> l(@Nullable Object model) {
		// Any earlier model, such as a Uri set by j, is replaced; calling l(null) stores null and
		// still sets j to true.
		this.f_2 = model;
		j = true;
		return this;
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> m(@Nullable String string) {
		// A String model takes the same slot f_2 as Uri and Object models, so whichever of j, l or
		// m is called last wins.
		this.f_2 = string;
		j = true;
		return this;
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> o(@Nullable i<TranscodeType> thumbnailRequest) {
		// Only the reference is stored; passing null overwrites any earlier value in h with null.
		this.h = thumbnailRequest;
		return this;
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> p(@NonNull g.i.a.k options) {
		// The given options replace the default ones.
		this.e = options;
		// e and i_2 are written together, so i_2 is false after every call here, whatever it held
		// before.
		i_2 = false;
		return this;
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<TranscodeType> i(@Nullable d<TranscodeType> requestListener) {
		// Drops the listeners added so far, then adds this one.
		g_3 = null;
		// Unlike a, which keeps g_3, this resets it first; the result of super.a is ignored and
		// this builder is returned.
		super.a(requestListener);
		return this;
	}
	
	// `g.i.a.s.a<?>` class overrides
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> apply(@NonNull g.i.a.s.a<?> requestOptions) {
		// Calls super.b_4 rather than super.apply, so apply and the b_4 override above take the
		// same route; the cast is needed because this method declares the narrower return type.
		return (TypedRequestBuilder<TranscodeType>)super.b_4(requestOptions);
	}
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> centerCrop() {
		// From here on, each method forwards to the inherited option method of the same name and
		// casts the result, keeping TypedRequestBuilder as the static type for the next call in a
		// chain.
		return (TypedRequestBuilder<TranscodeType>)super.centerCrop();
	}
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> centerInside() {
		return (TypedRequestBuilder<TranscodeType>)super.centerInside();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> circleCrop() {
		return (TypedRequestBuilder<TranscodeType>)super.circleCrop();
	}
	
	@CheckResult
	@Override
	public TypedRequestBuilder<TranscodeType> clone() {
		// The copy keeps this class at run time only if the inherited clone is built on
		// Object.clone; otherwise this cast throws ClassCastException.
		return (TypedRequestBuilder<TranscodeType>)super.clone();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
		return (TypedRequestBuilder<TranscodeType>)super.decode(resourceClass);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> disallowHardwareConfig() {
		return (TypedRequestBuilder<TranscodeType>)super.disallowHardwareConfig();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull k diskCacheStrategy) {
		return (TypedRequestBuilder<TranscodeType>)super.diskCacheStrategy(diskCacheStrategy);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> dontAnimate() {
		return (TypedRequestBuilder<TranscodeType>)super.dontAnimate();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> dontTransform() {
		return (TypedRequestBuilder<TranscodeType>)super.dontTransform();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> downsample(@NonNull m strategy) {
		return (TypedRequestBuilder<TranscodeType>)super.downsample(strategy);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
		return (TypedRequestBuilder<TranscodeType>)super.encodeFormat(format);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
		// The annotated 0 to 100 range is checked by lint at build time only; the value reaches
		// the superclass as given.
		return (TypedRequestBuilder<TranscodeType>)super.encodeQuality(quality);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> error(@Nullable Drawable errorDrawable) {
		return (TypedRequestBuilder<TranscodeType>)super.error(errorDrawable);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> fallback(@Nullable Drawable fallbackDrawable) {
		return (TypedRequestBuilder<TranscodeType>)super.fallback(fallbackDrawable);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> fitCenter() {
		return (TypedRequestBuilder<TranscodeType>)super.fitCenter();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> format(@NonNull g.i.a.o.b format) {
		return (TypedRequestBuilder<TranscodeType>)super.format(format);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
		// The time is in microseconds, so 2 seconds is passed as 2000000.
		return (TypedRequestBuilder<TranscodeType>)super.frame(frameTimeMicros);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
		return (TypedRequestBuilder<TranscodeType>)super.onlyRetrieveFromCache(flag);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
		return (TypedRequestBuilder<TranscodeType>)super.optionalCenterCrop();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> optionalCenterInside() {
		return (TypedRequestBuilder<TranscodeType>)super.optionalCenterInside();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> optionalCircleCrop() {
		return (TypedRequestBuilder<TranscodeType>)super.optionalCircleCrop();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> optionalFitCenter() {
		return (TypedRequestBuilder<TranscodeType>)super.optionalFitCenter();
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> optionalTransform(@NonNull t<Bitmap> transformation) {
		// This overload and transform(t<Bitmap>) accept only Bitmap transformations; the
		// Class-keyed overloads further down take any resource type Y.
		return (TypedRequestBuilder<TranscodeType>)super.optionalTransform(transformation);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> override(int width, int height) {
		return (TypedRequestBuilder<TranscodeType>)super.override(width, height);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
		return (TypedRequestBuilder<TranscodeType>)super.placeholder(drawable);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> priority(@NonNull g_2 priority) {
		return (TypedRequestBuilder<TranscodeType>)super.priority(priority);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> set(@NonNull o<?> option, @NonNull Object value) {
		return (TypedRequestBuilder<TranscodeType>)super.set(option, value);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> signature(@NonNull g.i.a.o.m key) {
		return (TypedRequestBuilder<TranscodeType>)super.signature(key);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
		// The annotated range is 0 to 1, for example 0.25f; this method does not reject values
		// outside it.
		return (TypedRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
		return (TypedRequestBuilder<TranscodeType>)super.skipMemoryCache(skipMemoryCache);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
		return (TypedRequestBuilder<TranscodeType>)super.theme(theme);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
		return (TypedRequestBuilder<TranscodeType>)super.timeout(timeout);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> transform(@NonNull t<Bitmap> transformation) {
		return (TypedRequestBuilder<TranscodeType>)super.transform(transformation);
	}
	@CheckResult
	@NonNull
	@Deprecated
	@Override
	public TypedRequestBuilder<TranscodeType> transforms(@NonNull t<Bitmap>... transformations) {
		// Unlike the final CustomRequestOptions version, this method is not final, so subclasses
		// can still override it.
		return (TypedRequestBuilder<TranscodeType>)super.transforms(transformations);
	}
	
	/**
	* @see g.i.a.s.a#useAnimationPool(boolean)
	*/
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
		return (TypedRequestBuilder<TranscodeType>)super.useAnimationPool(useAnimationPool);
	}
	
	/**
	* @see g.i.a.s.a#useUnlimitedSourceGeneratorsPool(boolean)
	*/
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (TypedRequestBuilder<TranscodeType>)super.useUnlimitedSourceGeneratorsPool(flag);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
		// This is the resource id overload; a null argument resolves to error(Drawable) instead,
		// since int cannot be null.
		return (TypedRequestBuilder<TranscodeType>)super.error(resourceId);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId) {
		return (TypedRequestBuilder<TranscodeType>)super.fallback(resourceId);
	}
	
	@CheckResult
	@NonNull
	@Override
	public <Y> TypedRequestBuilder<TranscodeType> optionalTransform(
	@NonNull Class<Y> resourceClass, @NonNull t<Y> transformation) {
		// The Class<Y> argument and t<Y> must agree on Y at compile time, for example
		// Class<Drawable> with t<Drawable>.
		return (TypedRequestBuilder<TranscodeType>)super.optionalTransform(resourceClass, transformation);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> override(int size) {
		// The single size is forwarded unchanged and interpreted by the superclass.
		return (TypedRequestBuilder<TranscodeType>)super.override(size);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
		return (TypedRequestBuilder<TranscodeType>)super.placeholder(resourceId);
	}
	
	@CheckResult
	@NonNull
	@Override
	public TypedRequestBuilder<TranscodeType> transform(@NonNull t<Bitmap>... transformations) {
		// This is the array form of transform(t<Bitmap>); a call with no arguments passes a
		// zero-length array through to the superclass.
		return (TypedRequestBuilder<TranscodeType>)super.transform(transformations);
	}
	
	@CheckResult
	@NonNull
	@Override
	public <Y> TypedRequestBuilder<TranscodeType> transform(
	@NonNull Class<Y> resourceClass, @NonNull t<Y> transformation) {
		// This is the last of the forwarding overrides; like the rest, it adds no state of its
		// own.
		return (TypedRequestBuilder<TranscodeType>)super.transform(resourceClass, transformation);
	}
}
