/*
 * Shows picked homework images in a RecyclerView, plus an add tile. items starts with one sentinel
 * PickedImage whose maxCount is 11, and onBindViewHolder draws that entry as the add tile. Every
 * other entry loads its image from uri, or from path when uri is null, and gets a delete button
 * and an image click handler built from the holder and the bound position. ItemHolder.adapter
 * exposes this adapter to those holder-based handlers.
 */
package cn.seldatra.istudy.homework.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageRequest
import app.homework.adapter.listener.DeleteItemClickListener
import app.homework.adapter.listener.HolderClickListener
import app.homework.adapter.listener.PlayItemClickListener
import cn.seldatra.istudy.cos.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import homework.model.PickedImage

class ImageAdapter(val maxCount: Int, val listener: ImageActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // the entry with maxCount 11 is the "add image" tile
    val items = mutableListOf<PickedImage>().apply {
        // Inside apply, maxCount resolves to the PickedImage property, not to the adapter's
        // read-only constructor value.
        add(PickedImage().apply { maxCount = 11 })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemHolder
        val image = items[position]
        // The sentinel value 11 marks the add tile: it gets no close button, shows the add label,
        // and uses HolderClickListener.
        if (image.maxCount == 11) {
            ImageRequest.Builder(R.drawable.cos_ic_homework_add_img).into(holder.imageView)
            holder.closeTv.visibility = View.GONE
            holder.addTv.visibility = View.VISIBLE
            holder.imageView.setOnClickListener(HolderClickListener(holder))
        } else {
            holder.addTv.visibility = View.GONE
            if (image.imageItem.uri != null) {
                // Both branches decode at 2 bytes per pixel (RGB_565), load at 80% of the target
                // size, and bypass Glide's memory cache.
                Glide.with(holder.itemView.context).load(image.imageItem.uri)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .placeholder(R.drawable.cmm_img_default)
                    .sizeMultiplier(0.8f)
                    .skipMemoryCache(true)
                    .into(holder.imageView)
            } else {
                Glide.with(holder.itemView.context).load(image.imageItem.path)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .sizeMultiplier(0.8f)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.cmm_img_default)
                    .into(holder.imageView)
            }
            holder.closeTv.visibility = View.VISIBLE
            // position is captured at bind time, so after items shift, rows must be rebound for
            // these handlers to point at the right entry.
            holder.closeTv.setOnClickListener(DeleteItemClickListener(holder, position, image))
            holder.imageView.setOnClickListener(PlayItemClickListener(holder, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.cos_homework_select_picture_item_layout, parent, false)
        return ItemHolder(root)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ImageAdapter
        val imageView: ImageView = itemView.findViewById(R.id.image_iv)
        val closeTv: ImageView = itemView.findViewById(R.id.close_iv)
        val addTv: View = itemView.findViewById(R.id.add_tv)
    }

    interface ImageActionListener {
        fun onAddClick()
        fun onImageClick(image: PickedImage)
        fun onImagesChanged(count: Int, images: List<PickedImage>)
    }

}
