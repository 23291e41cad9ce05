/*
 * Loads lyric text into the read fragment: it parses the file on the IO dispatcher, then sets the
 * text and points on the KrcView in the caller's context.
 */
package app.part.callback

import app.lyrics.krc.parseKrc
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.widget.KrcView
import cn.seldatra.istudy.part.ui.PartReadFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun loadContent(file: File, fragment: PartReadFragment) {
    // The flag is cleared before parsing, so a null parse result still counts as loaded.
    fragment.needReload = false
    withContext(Dispatchers.IO) { parseKrc(file) }?.let {
        val view = fragment.requireView().findViewById<KrcView>(R.id.mReadContentLabel)
        view.setText(it.first)
        view.setPoints(it.second)
    }
}
