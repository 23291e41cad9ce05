/*
 * Finds every ThinkItemView in the inflated layout and numbers them from 1 in the order found. It
 * then binds them and forwards taps to the parent fragment with the step's index. The subclasses
 * differ only in the layout they pass.
 */
package cn.seldatra.istudy.exam.ui.thinking

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.res.ResFetcher
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.widget.ThinkItemView

/**
 * The steps of a thinking question over its cover ("cover" argument): one ThinkItemView per child
 * question, in layout order. A tap on a step goes to the parent's OnItemClickListener.
 */
abstract class BaseThinkingProgressFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    val itemViews = arrayListOf<ThinkItemView>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ResFetcher.loadImage(this, view.findViewById(R.id.mThinkCoverImg), arguments?.getString("cover") ?: "", 0)
        // Cleared first because onViewCreated runs again whenever the fragment's view is
        // recreated; without this, every step would be added twice.
        itemViews.clear()
        collectItems(view)
        // Example: three steps found get the labels "1", "2" and "3" and report positions 0, 1 and
        // 2.
        itemViews.forEachIndexed { index, item ->
            item.label = "${index + 1}"
            item.bindView()
            // The parent is looked up at tap time; if it does not implement OnItemClickListener,
            // the tap is ignored.
            item.setOnClickListener { (parentFragment as? OnItemClickListener)?.onItemClick(it, index) }
        }
    }

    private fun collectItems(view: View) {
        // The search is depth-first in child order; a ThinkItemView's own children are not
        // searched.
        if (view is ThinkItemView) {
            itemViews.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) collectItems(view.getChildAt(i))
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}

/** 3 steps */
class Style1ThinkingProgressFragment : BaseThinkingProgressFragment(R.layout.exm_qes_thinking_style1_content_fragment)

/** 4 steps */
class Style2ThinkingProgressFragment : BaseThinkingProgressFragment(R.layout.exm_qes_thinking_style2_content_fragment)

/** 5 steps */
class Style3ThinkingProgressFragment : BaseThinkingProgressFragment(R.layout.exm_qes_thinking_style3_content_fragment)

/** 6 steps */
class Style4ThinkingProgressFragment : BaseThinkingProgressFragment(R.layout.exm_qes_thinking_style4_content_fragment)
