/*
 * Renders the home feed list: items holds a mix of ad, placeholder, title, course and footer
 * entries, getItemViewType maps each entry's class to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the entry to that holder's bind. Course
 * taps and the guide and support buttons report back through HomeActionListener, while guide,
 * support and ad clicks also open in-app routes through UriLauncher. Callers fill items directly
 * and must notify the adapter of changes themselves, since nothing here does.
 */
package cn.seldatra.istudy.ui

import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home.card.HomeAdItemVO
import app.home.card.HomeCourseItemVO
import app.home.card.HomeEmptyItemVO
import app.home.card.HomeFooterItemVO
import app.home.card.HomeItemVO
import app.home.card.HomeTitleItemVO
import app.res.UriLauncher
import app.service.ServiceHolder
import cn.seldatra.istudy.R
import com.seldatra.android.ad.view.ADBannerView
import app.util.Strings.schemeUrl as buildRoute
import com.bumptech.glide.Glide
import app.privoria.PrivoRiaParams
import app.privoria.listener.PlaybackListener

internal class HomeRecycleAdapter(
    private val activity: FragmentActivity,
    private val listener: HomeActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from one another.
     */
    private val TYPE_LESSON_SIMPLE = 1
    private val TYPE_PLACEHOLDER = 2
    private val TYPE_AD = 3
    private val TYPE_TITLE = 11
    private val TYPE_FOOTER = 22

    /**
     * Callbacks to the host for user actions; openCourse receives the course id and the item's
     * action string.
     */
    interface HomeActionListener {
        fun openCourse(courseId: String, action: String)
        fun onStudyGuideOpened()
        fun onSupportRequested()
    }

    /**
     * Holds the most recently inflated ad item view; it is reassigned each time onCreateViewHolder
     * builds a new ad holder.
     */
    var adView: View? = null
    /**
     * Backing list read by every adapter callback; positions index straight into it.
     */
    val items = mutableListOf<HomeItemVO>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item is HomeAdItemVO) {
            TYPE_AD
        } else if (item is HomeEmptyItemVO) {
            TYPE_PLACEHOLDER
        } else if (item is HomeTitleItemVO) {
            TYPE_TITLE
        } else if (item is HomeCourseItemVO) {
            TYPE_LESSON_SIMPLE
        } else if (item is HomeFooterItemVO) {
            TYPE_FOOTER
        } else {
            TYPE_LESSON_SIMPLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created in onCreateViewHolder extends BaseCourseVH, so this cast holds for
        // all view types.
        val vh = holder as BaseCourseVH
        // Out-of-range positions bind nothing instead of throwing.
        val vo = if (position < items.size && position >= 0) {
            items[position]
        } else {
            null
        }
        vo?.let { vh.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_AD -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.fragment_ad_view, parent, false)
                adView = itemView
                ADViewHolder(itemView)
            }
            TYPE_TITLE -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_section_h2_card, parent, false)
                TitleItemHolder(itemView)

            }
            TYPE_FOOTER -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_learn_footer, parent, false)
                // Footer rows are a static layout, so bind does nothing.
                object : BaseCourseVH(itemView) {
                    override fun bind(vo: HomeItemVO) {
                    }
                }
            }
            TYPE_PLACEHOLDER -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_learn_guide, parent, false)
                GuideHolder(itemView)
            }
            TYPE_LESSON_SIMPLE -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_learn, parent, false)
                CourseItemHolder(itemView)
            }
            else -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_learn, parent, false)
                CourseItemHolder(itemView)
            }
        }
    }

    // --------------------------
    // ViewHolder show div
    // --------------------------
    abstract inner class BaseCourseVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(vo: HomeItemVO)
    }

    inner class TitleItemHolder(view: View) : BaseCourseVH(view) {
        private val titleView = view.findViewById<TextView>(R.id.section_title)

        override fun bind(vo: HomeItemVO) {
            // A null title keeps the previous text, which on a recycled holder is the last bound
            // title.
            val titleItem = vo as? HomeTitleItemVO ?: return
            titleItem.title?.let { titleView.text = it }
        }
    }

    inner class CourseItemHolder(view: View) : BaseCourseVH(view) {
        private val nameView: TextView = view.findViewById(R.id.lesson_title)
        private val descView: TextView = view.findViewById(R.id.lesson_desc)
        private val priceView: TextView = view.findViewById(R.id.lesson_price)
        private val priceTagView: TextView = view.findViewById(R.id.lesson_price_delete)
        private val coverView: ImageView = view.findViewById(R.id.lesson_cover)

        override fun bind(vo: HomeItemVO) {
            val courseItem = vo as? HomeCourseItemVO ?: return

            nameView.text = courseItem.title
            // Null or empty descriptions hide the view and clear its text so a recycled row does
            // not show a previous course's description.
            if (courseItem.desc?.isNotEmpty() == true) {
                descView.text = courseItem.desc
                descView.visibility = View.VISIBLE
            } else {
                descView.text = ""
                descView.visibility = View.GONE
            }
            priceView.text = courseItem.price
            priceTagView.text = courseItem.original_price
            // Assigning flags replaces any existing paint flags with strike-through plus
            // anti-alias, so the original price is drawn crossed out.
            priceTagView.paint.apply {
                flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }

            // The listener is reset on every bind so a recycled row opens its current course;
            // items without an action ignore taps, and a missing cosId is sent as an empty string.
            itemView.setOnClickListener {
                courseItem.action?.let {
                    listener.openCourse(courseItem.cosId.orEmpty(), it)
                }
            }

            // Shows the default thumbnail until the cover loads; Glide ties the request to
            // coverView, so a later bind replaces it.
            Glide.with(itemView.context)
                .load(courseItem.cover)
                .placeholder(R.drawable.default_res_thumbnail)
                .let { request ->
                    request.into(coverView)
                }
        }
    }

    inner class GuideHolder(view: View) : BaseCourseVH(view) {
        private val studyGuideButton: View = view.findViewById(R.id.study_guide_button)
        private val supportButton: View = view.findViewById(R.id.support_button)

        override fun bind(vo: HomeItemVO) {
            // Opens the study guide as an in-app web page, passing the encoded page address and
            // the localized section title as arguments, then informs the listener.
            studyGuideButton.setOnClickListener {
                UriLauncher.openUri(
                    activity,
                    buildRoute("/open/web", false),
                    "url=${
                        Uri.encode(
                            "https://h5.lessons.example${if ("/lesson-web/study-guide".startsWith("/")) "" else "/"}/lesson-web/study-guide"
                        )
                    }",
                    "title=${Uri.encode(itemView.context.getString(R.string.home_section_guides))}"
                )
                listener.onStudyGuideOpened()
            }

            supportButton.setOnClickListener {
                UriLauncher.openUri(activity, buildRoute("/support/staff", false))
                listener.onSupportRequested()
            }
        }
    }

    inner class ADViewHolder(view: View) : BaseCourseVH(view) {
        private val adBanner: ADBannerView = view.findViewById<ADBannerView>(R.id.view_slider)

        override fun bind(vo: HomeItemVO) {
            // tag 1 marks a banner that has already been shown
            if (itemView.tag == 1) {
                return
            }
            if (vo !is HomeAdItemVO) {
                return
            }
            // An empty ad id means there is no slot to request, so the banner is left
            // unconfigured.
            if (vo.adId.isEmpty()) {
                return
            }
            val options = PrivoRiaParams.PrivoRiaOptions()
            // The age is only filled in when a provider exists and reports itself valid; if getAge
            // returns null, 8 is used.
            ServiceHolder.provider?.let {
                if (it.isValid()) {
                    options.age = ServiceHolder.provider?.getAge() ?: 8
                }
            }
            options.position = vo.adId
            val adParams = PrivoRiaParams(options)

            adBanner.observeItems(activity)
            // The row is hidden once the banner reports prepared and shown again when it finishes,
            // at which point tag 1 is set so later binds return early and do not reload the
            // banner.
            adBanner.bannerListener = object : PlaybackListener() {
                override fun onPrepared() {
                    itemView.visibility = View.GONE
                }

                override fun onEvent(url: String) {
                    // Clicked ad targets are forwarded to the in-app URI route with the address
                    // encoded.
                    UriLauncher.openUri(activity, buildRoute("/open/uri", false), "target=${Uri.encode(url)}")
                }

                override fun onFinished() {
                    itemView.tag = 1
                    itemView.visibility = View.VISIBLE
                }
            }

            adBanner.applyAdParams(adParams)
        }
    }
}
