/*
 * Opens the word analysis dialog for a clicked word. It logs a "word" click for the current page,
 * then shows a dialog fragment in the read fragment's child fragment manager, with the Dict stored
 * under "analysis" in its arguments.
 */
package app.part.callback

import android.os.Bundle
import android.view.View
import app.part.model.ReadPart
import cn.seldatra.istudy.part.ui.PartReadFragment
import cn.seldatra.istudy.part.ui.PartReadWordAnalysisDialogFragment

private typealias HolderExt = PartReadFragment.WordAdapter.Holder

class WordAnalysisClickListener(private val holder: HolderExt, private val analysis: ReadPart.Dict) : View.OnClickListener {

    override fun onClick(v: View) {
        val adapter = holder.adapter
        val f = adapter.fragment
        PartReadFragment.getPartReadVM(f).trackReadClick(PartReadFragment.getPage(f).id, "word")
        val dialog = PartReadWordAnalysisDialogFragment()
        val args = Bundle()
        args.putSerializable("analysis", analysis)
        dialog.arguments = args
        dialog.show(f.childFragmentManager, "word")
    }
}
