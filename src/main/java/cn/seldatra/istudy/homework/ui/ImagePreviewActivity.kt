/*
 * Shows a list of image URLs, passed in through ARouter extras, in a swipeable pager whose toolbar
 * title reads "current/total". A missing or empty list shows a toast and closes the screen before
 * any view is set up. After the adapter gets the URLs, the pager jumps to the requested page, and
 * a page-change listener keeps the title in step while the user swipes.
 */
package cn.seldatra.istudy.homework.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.adapter.ImagePagerAdapter
import cn.seldatra.istudy.homework.widget.CustomViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.cache.ToastUtils
import com.seldatra.android.widget.view.QToolbar

@Route(path = "/cos/homework/preview")
class ImagePreviewActivity : BaseActivity(R.layout.cos_activity_image_preview_activity) {

    @JvmField
    @Autowired(name = "images")
    var images: ArrayList<String>? = null

    @JvmField
    @Autowired(name = "position")
    var position: Int = 0
    private lateinit var mSimplePagerAdapter: ImagePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before the fields are read; without it images stays null and the
        // screen closes at once.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        val imageList = this.images

        // Null and empty lists both end here, so the code below can rely on at least one image.
        if (imageList.isNullOrEmpty()) {
            ToastUtils.showToast(getString(R.string.cos_images_empty))
            finish()
            return
        }

        findViewById<QToolbar>(R.id.mTitle).setNavigationOnClickListener { finish() }
        // title color follows the theme's colorOnPrimary, black if it can't be resolved
        val titleColor = TypedValue()
        findViewById<QToolbar>(R.id.mTitle).setTitleColor(
            if (theme.resolveAttribute(R.attr.colorOnPrimary, titleColor, true)) titleColor.data else Color.BLACK
        )
        mSimplePagerAdapter = ImagePagerAdapter()
        findViewById<CustomViewPager>(R.id.mViewPager).adapter = mSimplePagerAdapter
        findViewById<CustomViewPager>(R.id.mViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageSelected(i: Int) {
                updatePageTitle(i, images!!.size)
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        //set adapter data
        mSimplePagerAdapter.setUrls(imageList)
        // Only an index in [0, size) is applied; for example position 3 with 3 images is ignored,
        // leaving the pager on page 0 with no title set.
        if (position >= 0 && imageList.size > this.position) {
            findViewById<CustomViewPager>(R.id.mViewPager).setCurrentItem(position, false)
            // Set directly because jumping to the page already shown, such as 0, does not fire
            // onPageSelected.
            updatePageTitle(position, imageList.size)
        }
    }

    fun updatePageTitle(curIndex: Int, totalCount: Int) {
        // Converts the zero-based index to one-based, so index 2 of 5 images shows "3/5".
        findViewById<QToolbar>(R.id.mTitle).title = "" + (curIndex + 1) + "/" + totalCount
    }

    override fun shouldUseLightStatusBar(): Boolean {
        return false
    }
}
