/*
 * Parses a KRC file on the IO dispatcher, then fills the fragment's content label with the parsed
 * text and its point list.
 */
package app.exam.follow.dialog

import androidx.core.util.Pair
import app.lyrics.krc.KrcParseCoroutine
import cn.seldatra.istudy.exam.ui.follow.ExamFollowFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class FollowContentLoader(val file: File, val fragment: ExamFollowFragment) {
    suspend fun load(){
        val pair: Pair<String, ArrayList<*>>? = withContext(Dispatchers.IO){
            KrcParseCoroutine(file)
        }
        // A null parse result leaves the label unchanged.
        if(pair != null) {
            fragment.getContentLabel().text = pair.first
            fragment.getContentLabel().setPoints(pair.second)
        }
    }
}
