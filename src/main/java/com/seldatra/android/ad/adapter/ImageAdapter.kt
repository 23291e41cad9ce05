/*
 * Shows each AdItem as an image page in the banner by building an ImageRequest from the item's URL
 * and loading it into the holder's ImageView. The corner radius and the roundCorners flag come
 * from the constructor and apply to every page.
 */
package com.seldatra.android.ad.adapter

import android.view.View
import android.widget.ImageView
import app.ad.model.AdItem
import app.image.ImageRequest
import com.seldatra.android.ad.R
import com.seldatra.android.widget.banner.BaseBannerAdapter
import com.seldatra.android.widget.banner.BaseViewHolder

/**
 * cornerRadius is passed to roundedCorners for every page; roundCorners sets the request's
 * useMemoryCache flag rather than turning rounding on or off.
 */
class ImageAdapter(var cornerRadius: Int = 0, val roundCorners: Boolean = true)
    : BaseBannerAdapter<AdItem, ImageAdapter.ImageViewHolder>() {
    inner class ImageViewHolder(view: View) :
        BaseViewHolder<AdItem>(view) {
        val imageView: ImageView = view.findViewById(R.id.banner_iv)
    }

    override fun createViewHolder(itemView: View, viewType: Int): ImageViewHolder {
        return ImageViewHolder(itemView)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner_layout
    }

    override fun bindData(
        holder: ImageViewHolder,
        data: AdItem?,
        position: Int,
        pageSize: Int
    ) {
        // A null item loads nothing. A null imageUrl is passed on as an empty string, and any
        // failed load shows the ad_default_banner drawable.
        data?.let { adItem ->
            ImageRequest.Builder(adItem.imageUrl ?: "").also { builder ->
                builder.roundedCorners(cornerRadius)
                builder.errorResId = R.drawable.ad_default_banner
                builder.useMemoryCache = roundCorners
                builder.into(holder.imageView)
            }
        }
    }
}
