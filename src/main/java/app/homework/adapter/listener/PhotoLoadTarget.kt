/*
 * Glide target that shows a default drawable in a PhotoView while a bitmap loads. It then shows
 * the bitmap with a scale type chosen from the bitmap's size and the container's size.
 * onLoadStarted resets the view to FIT_CENTER with the placeholder resource. onResourceReady reads
 * the container's laid-out width and height when the bitmap arrives and picks FIT_CENTER or
 * CENTER_CROP.
 */
package app.homework.adapter.listener

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import app.log2.Logger
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.adapter.ImagePagerAdapter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView

/**
 * 图片加载回调
 */
class PhotoLoadTarget(
    private val adapter: ImagePagerAdapter,
    private val photoView: PhotoView,
    private val container: ViewGroup
) : CustomTarget<Bitmap>() {


    override fun onLoadStarted(placeholder: Drawable?) {
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
        photoView.setImageResource(R.drawable.cmm_img_default)
    }

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val containerWidth = container.width
        val containerHeight = container.height
        // Any zero size, such as a container not laid out yet, skips the ratio and its division
        // and falls back to FIT_CENTER.
        val scaleType = if (bitmapWidth > 0 && bitmapHeight > 0
            && containerWidth > 0 && containerHeight > 0
        ) {
            Logger.log(
                "calculateScaleType", buildString {
                    append("bitmap:")
                    append(bitmapWidth)
                    append(" -- ")
                    append(bitmapHeight)
                    append(",containar:")
                    append(containerWidth)
                    append("--")
                    append(containerHeight)
                }
            )
            //以宽度比例为基础，得到放大或者缩小后的图片高度。
            val height: Int = (containerWidth.toFloat() / bitmapWidth * bitmapHeight).toInt()
            if (height > containerHeight) {
                //计算后，如果图片高度大于容器高度，则使用crop模式，否则计算后仍为fit模式。
                ImageView.ScaleType.CENTER_CROP
            } else {
                ImageView.ScaleType.FIT_CENTER
            }
        } else ImageView.ScaleType.FIT_CENTER
        photoView.scaleType = scaleType
        photoView.setImageBitmap(bitmap)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
