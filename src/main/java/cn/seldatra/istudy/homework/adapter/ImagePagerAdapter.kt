/*
 * Pages through a list of image URLs in a ViewPager, one zoomable PhotoView per page. setUrls
 * replaces the whole list and notifies the pager. Each page is added to the container first, and
 * the bitmap is then loaded into a PhotoLoadTarget that holds this adapter, the view and the
 * container.
 */
package cn.seldatra.istudy.homework.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.homework.adapter.listener.PhotoLoadTarget
import cn.seldatra.istudy.cos.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView

class ImagePagerAdapter : PagerAdapter() {
    private val urls: MutableList<String> = ArrayList()

    fun setUrls(urls: List<String>) {
        this.urls.clear()
        this.urls.addAll(urls)
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(container.context)
        // The view is added before the load starts, so the target receives a view that is already
        // attached to the pager.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val url = urls[position]
        Glide.with(container.context).asBitmap()
            .skipMemoryCache(true)
            .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
            .placeholder(R.drawable.cmm_img_default)
            .sizeMultiplier(0.8f)
            .load(url).into(PhotoLoadTarget(this, photoView, container))
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // instantiateItem returns the page view itself, so the key object can be removed directly
        // as a View.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return urls.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because each page's key object is the PhotoView itself.
        return view === obj
    }
}
