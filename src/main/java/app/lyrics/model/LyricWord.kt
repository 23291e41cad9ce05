/*
 * One KRC word as parsed by parseKrc: c gives the text, and s and e give its span.
 */
package app.lyrics.model

import app.model2.SerializableBase

class LyricWord() : SerializableBase() {

    // 时间
    var s = 0

    //持续时间
    var e = 0

    //歌词
    var c = ""


}
