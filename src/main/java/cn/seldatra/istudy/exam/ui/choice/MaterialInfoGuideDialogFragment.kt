/*
 * Shows a one-time guide over a choice question, titled from the "title" argument, and records
 * under "md_guide_is_showed" in the default prefs that it has been seen. When the guide is
 * dismissed on its own, it adds the question's material id to the view model's recordIds and opens
 * the material dialog through the parent with true.
 */
package cn.seldatra.istudy.exam.ui.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import cn.seldatra.istudy.base.BaseDialogFragment
import cn.seldatra.istudy.exam.R

import app.cache.PrefsStore

import kotlinx.android.synthetic.main.exm_guide_material_info_dialog_fragment.*

class MaterialInfoGuideDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exm_guide_material_info_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            mTitleLabel.text = it.getString("title")
        }
        // The flag is written as soon as the view exists, so the guide counts as seen even if it
        // is closed at once.
        PrefsStore.getDefault().putBoolean2("md_guide_is_showed", true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val parent = parentFragment as BaseExamChoiceQuesFragment
        // only a guide closed by itself opens the material: not one that goes with its question or
        // its screen (a configuration change keeps it and shows it again)
        if (!isRemoving || parent.isRemoving) return
        val viewModel = parent.examViewModel
        val question = parent.requireQuestion()
        // A material without an id is still opened but not recorded; a question with no material
        // throws at the !! below.
        question.material?.mtrId?.apply {
            viewModel.recordIds.add(this)
        }
        parent.showMaterialInfo(question.material!!, true)
    }
}
