package app.lyrics.krc

import app.lyrics.model.LyricWord
import com.google.gson.reflect.TypeToken

/**
 * KRC歌词信息，逐字
 *
 */
class KrcListTypeToken : TypeToken<ArrayList<ArrayList<LyricWord>>>()
