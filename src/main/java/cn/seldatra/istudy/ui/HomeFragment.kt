/*
 * Home screen fragment showing a RecyclerView fed by HomeViewModel's result, with retry, click
 * tracking, a scanner button and an ad banner. initData observes the shared view model, reports a
 * page view and sets trigger to start loading; initView wires the loading helper, the adapter and
 * scroll handling. Scrolling pauses image loads, pause and resume stop and start the banner loop,
 * and a scan result is either dispatched or shown as a toast.
 */
package cn.seldatra.istudy.ui

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.Application
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.seldatra.istudy.R
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.dispatch.DispatchFactory
import cn.seldatra.istudy.vm.HomeViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.seldatra.android.ad.view.ADBannerView

import app.cache.StatusBarUtil
import app.cache.ToastUtils
import app.image.ImageLoaderHolder
import app.loading.tips.RetryListener
import app.loading.tips.TipsLayoutHelper
import app.ui.home.HomeLiveDataObserver
import app.ui.home.PermissionResultCallback
import app.resource.transform.ConsumableValue
import app.service.ServiceHolder
import app.trace.api.TraceSenderHolder
import app.util.Strings

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(R.layout.fragment_home) {

    override fun initData() {
        // Scoped to the activity, so other fragments of the same activity share this
        // HomeViewModel.
        mHomeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)

        mHomeViewModel.result.observe(viewLifecycleOwner, HomeLiveDataObserver(this))

        // report the page view
        val application = mHomeViewModel.getApplication<Application>()
        val event = "show_home"
        val params = HashMap<String, String>()
        if (event.isNotEmpty()) {
            params["event"] = event
            params["__t_cie_"] = "1"
            // The sender must be set before this runs, or the !! throws.
            TraceSenderHolder.sender!!.send(application, event, params)
        }
        // Setting trigger starts the load; retry sets the same value, which LiveData still
        // dispatches to its observers.
        mHomeViewModel.trigger.value = 1
    }

    override fun initView(rootView: View) {
        mCustomLoadingManager = TipsLayoutHelper.Builder(mContentRv)
            .setRetryListener(object : RetryListener() {
                override fun onRetry() {
                    mHomeViewModel.trigger.value = 1
                }
            }).build()

        mHomeRecycleAdapter = HomeRecycleAdapter(requireActivity(), object : HomeRecycleAdapter.HomeActionListener {
            override fun openCourse(cosId: String, courseName: String) {
                mHomeViewModel.trackClick("course", cosId)
                // Posts the course name and id as a ConsumableValue pair for whatever observes
                // messages.
                mHomeViewModel.messages.value = ConsumableValue(Pair(courseName, cosId))
            }

            override fun onSupportRequested() {
                mHomeViewModel.trackClick("connect_us", "")
            }

            override fun onStudyGuideOpened() {
                mHomeViewModel.trackClick("how_to_learn", "")
            }
        })

        mContentRv.adapter = mHomeRecycleAdapter
        mContentRv.layoutManager = LinearLayoutManager(requireActivity())
        // Keeps up to VIEW_CACHE_SIZE off-screen item views for direct reuse before they go to the
        // recycled pool.
        mContentRv.setItemViewCacheSize(VIEW_CACHE_SIZE)
        mContentRv
            .setViewCacheExtension(object : RecyclerView.ViewCacheExtension() {
                override fun getViewForPositionAndType(
                    recycler: RecyclerView.Recycler,
                    position: Int,
                    type: Int
                ): View? {
                    // View type 3 is served from the adapter's adView, so the ad view is reused
                    // instead of rebuilt; returning null sends other types through the normal
                    // cache and pool.
                    return if (type == 3) {
                        mHomeRecycleAdapter.adView
                    } else {
                        null
                    }
                }
            })
        mContentRv
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val loaderProxy = ImageLoaderHolder.instance
                    super.onScrollStateChanged(recyclerView, newState)
                    // Image requests pause while dragging or settling. On idle they resume only if
                    // a scroll was in progress, while onScrollIdle runs on every idle state.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                            isScrolling = true
                            loaderProxy.loader.pauseRequests(requireActivity())
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            if (isScrolling) {
                                loaderProxy.loader.resumeRequests(requireActivity())
                            }
                            loaderProxy.loader.onScrollIdle(requireContext())
                            isScrolling = false
                        }
                        else -> {}
                    }
                }
            })

        mMainScannerImg.setOnClickListener {
            val service = ServiceHolder.loginService
            // A null loginService counts as logged out and opens the login screen.
            if (service?.isLoggedIn() != true) {
                ARouter.getInstance().build("/login/login")
                    .withInt("exit_anim", R.anim.top_slide_out)
                    .withTransition(R.anim.top_slide_in, R.anim.no_animation)
                    .navigation(requireActivity())
            } else {
                // Camera permission is requested with code 1005, and the outcome goes to
                // PermissionResultCallback.
                Strings.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 1005,
                    PermissionResultCallback(this@HomeFragment))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            // 二维码结果处理
            val scanResult = data?.getStringExtra("SCAN_RESULT") ?: ""
            // When create returns null or handle yields null, the raw scan text is shown as a
            // toast.
            DispatchFactory.create(scanResult)?.handle(requireContext()) ?:
            ToastUtils.showToast(scanResult)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // adView may be null; the safe calls then skip the loop change.
        val holder = mHomeRecycleAdapter.adView?.findViewById<ADBannerView>(
            R.id.ability_main_ad)
        holder?.bannerPager?.stopLoop()
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setStatusBarLightMode(requireActivity())
        StatusBarUtil.setStatusBarIconMode(requireActivity(), true)
        val holder = mHomeRecycleAdapter.adView?.findViewById<ADBannerView>(R.id.ability_main_ad)
        // Restarting the loop here pairs with stopLoop in onPause.
        holder?.bannerPager?.startLoop()
    }

    companion object {
        /**
         * 内容与主页内容保留的ViewHolder数量
         */
        const val VIEW_CACHE_SIZE = 10

    }


    lateinit var mCustomLoadingManager: TipsLayoutHelper

    // Set on drag or settle and cleared on idle, so resumeRequests runs only after a real scroll.
    private var isScrolling = false

    private lateinit var mHomeViewModel: HomeViewModel

    internal lateinit var mHomeRecycleAdapter: HomeRecycleAdapter

}
