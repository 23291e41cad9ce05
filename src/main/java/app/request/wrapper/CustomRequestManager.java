/*
 * Hands out TypedRequestBuilder instances and CustomRequestOptions in place of the superclass's
 * own builder and option types. The j override constructs each builder itself. k, l, m and p
 * delegate to the superclass, while o, q and r start from l() and set a model. All of these then
 * cast the result, which succeeds only when it is a TypedRequestBuilder and throws
 * ClassCastException otherwise. u converts any plain RequestOptions before passing it on.
 */
package app.request.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import g.i.a.i;
import g.i.a.j_2;
import g.i.a.p.h;
import g.i.a.p.m;

public class CustomRequestManager extends j_2 {
	public CustomRequestManager(@NonNull g.i.a.c glide, @NonNull h lifecycle, @NonNull m treeNode, @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}
	
	@CheckResult
	@NonNull
	@Override
	public <ResourceType> i<ResourceType> j(@NonNull Class<ResourceType> resourceClass) {
		// This is the only place this class constructs a builder; the inherited fields a and b are
		// passed through beside this manager and the requested class.
		return (TypedRequestBuilder<ResourceType>)new TypedRequestBuilder(a, this, resourceClass, b);
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<Bitmap> k() {
		return (TypedRequestBuilder<Bitmap>)super.k();
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<Drawable> l() {
		return (TypedRequestBuilder<Drawable>)super.l();
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<File> m() {
		return (TypedRequestBuilder<File>)super.m();
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<Drawable> o(@Nullable Uri uri) {
		i<Drawable> builder = this.l();
		// The return value of j is ignored, so the builder from l() is what gets returned.
		builder.j(uri);
		return (TypedRequestBuilder<Drawable>)builder;
	}
	
	/**
	* Equivalent to calling {@link j_2#l()} and then {@link
	* i#k(Integer)} with the given {@code resourceId}.
	*
	* @param resourceId The id of the resource.
	*/
	@CheckResult
	@NonNull
	@Override
	public i<Drawable> p(@DrawableRes @Nullable @RawRes Integer resourceId) {
		return (TypedRequestBuilder<Drawable>)this.l().k(resourceId);
	}
	
	/**
	* Equivalent to calling {@link #l()} and then {@link
	* i#l(Object)} with the given {@code model}.
	*/
	@CheckResult
	@NonNull
	@Override
	public i<Drawable> q(@Nullable Object model) {
		i<Drawable> builder = this.l();
		builder.l(model);
		return (TypedRequestBuilder<Drawable>)builder;
	}
	
	@CheckResult
	@NonNull
	@Override
	public i<Drawable> r(@Nullable String string) {
		i<Drawable> builder = this.l();
		builder.m(string);
		return (TypedRequestBuilder<Drawable>)builder;
	}
	
	@Override
	public void u(@NonNull RequestOptions toSet) {
		// Both branches give super.u a CustomRequestOptions: an instance passes unchanged, while
		// any other RequestOptions, say one set only to centerCrop, is applied onto a new
		// CustomRequestOptions.
		super.u(
		(toSet instanceof CustomRequestOptions)
		? toSet
		: ((CustomRequestOptions)new CustomRequestOptions().withOptions(toSet))
		);
	}
}
