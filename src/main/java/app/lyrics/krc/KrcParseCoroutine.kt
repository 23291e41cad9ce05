/*
 * Turns a KRC lyrics file stored as JSON lists of words into display text plus one (s, e) timing
 * pair per word character. It returns null when parsing yields nothing or the text is empty.
 */
package app.lyrics.krc

import androidx.core.util.Pair
import app.cache.FileUtils
import app.cache.JsonUtils
import app.lyrics.model.LyricWord
import java.io.File

fun parseKrc(krcFile: File): Pair<String, ArrayList<Pair<Int, Int>>>? {
    val krcJson = FileUtils.readFile(krcFile.absolutePath).toString()
    val type = KrcListTypeToken().type
    val lines = JsonUtils.fromJsonSafe(krcJson, type) as ArrayList<ArrayList<LyricWord>>?

    val stringBuilder = StringBuilder()
    val spans = ArrayList<Pair<Int, Int>>()
    lines?.let { all ->
        for (line in all) {
            // E.g. lines [[{c:"ab",s:0,e:500}],[{c:"c",s:500,e:300}]] give text "ab\nc" and spans
            // (0,500),(0,500),(500,300); line breaks get no span.
            for (word in line) {
                stringBuilder.append(word.c)
                val wordSpan = Pair(word.s, word.e)
                word.c.toCharArray().forEach { _ ->
                    spans.add(wordSpan) //每个字都使用所在词的时间
                }
            }
            stringBuilder.append("\n")
        }


    } ?: return null

    val krc = if (stringBuilder.isNotEmpty()) {
        stringBuilder.substring(0, stringBuilder.length - 1)
    } else {
        return null
    }

    return Pair(krc, spans)
}
