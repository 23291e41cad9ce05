/*
 * Maps a read part from a PartResult. parseResult turns each modYd detail into a ReadPage with its
 * image, background sound, optional VoiceText, bubbles and dictionary entries, and appends it to
 * items. It also builds a Paper from modYd's exam through ExamResultConverter. hasQuestions then
 * tells whether that paper has any question.
 */
package app.part.model

import app.exam.paper.FieldMeta
import app.exam.paper.model.Paper
import app.model2.SerializableBase
import cn.seldatra.istudy.cos.repo.api.result.PartResult

/**
 * 跟读绘本模块
 */
class ReadPart : PartBase() {

    var items: ArrayList<ReadPage> = ArrayList()
        private set

    var paper: Paper? = null
        private set

    init {
        type = 10
    }

    /**
     * Calling this twice appends the pages again, since items is never cleared. paper also keeps
     * its previous value when no exam is present.
     */
    override fun parseResult(result: PartResult) {
        result.modYd?.details?.also { datas ->
            val pages = datas.map {
                // Page id, image and sound default to empty strings, while voiceTextVO, bubbles
                // and dicts stay null when their sources are missing.
                ReadPage().apply {
                    id = it.getYdId() ?: ""
                    img = it.getYdImg() ?: ""
                    sound = it.getBgSound() ?: ""
                    it.getBroadCast()?.also { voiceText ->
                        voiceTextVO = VoiceText().apply {
                            // Every broadcast field is copied as is, including both the inline krc
                            // data and the krcFile link.
                            id = voiceText.id
                            name = voiceText.name
                            desc = voiceText.desc
                            tag = voiceText.tag
                            words = voiceText.words
                            sound = voiceText.sound
                            krc = voiceText.krc
                            krcFile = voiceText.krcFile
                        }
                    }
                    it.getBubbleList()?.also { list ->
                        bubbles = list.map { src ->
                            Bubble().apply {
                                // A missing nested bubble yields empty strings for id, name, img
                                // and sound. Position and times still come from the list entry.
                                id = src.bubble?.getBbId() ?: ""
                                name = src.bubble?.getBbName() ?: ""
                                img = src.bubble?.getBbImg() ?: ""
                                sound = src.bubble?.getBbSound() ?: ""
                                // Top and left are converted to Float, with 0 used when absent.
                                top = src.top?.toFloat() ?: 0f
                                left = src.left?.toFloat() ?: 0f
                                startTime = src.getStartTime()
                                endTime = src.getEndTime()
                            }
                        }
                    }
                    it.getDictList()?.also { list ->
                        dicts = list.map { src ->
                            Dict().apply {
                                // Dictionary fields are copied without defaults, so absent values
                                // stay null.
                                id = src.getDictId()
                                name = src.getDictName()
                                desc = src.getDictDesc()
                                img = src.getDictImg()
                                sound = src.getDictSound()
                                define_desc = src.getDefineDesc()
                                define_img = src.getDefineImg()
                                define_sound = src.getDefineSound()
                            }
                        }
                    }
                }
            }
            items.addAll(pages)
        }
        result.modYd?.exam?.also { src ->
            paper = ExamResultConverter.toPaper(src, src.details?.size ?: 0)
        }
    }

    /**
     * True only when paper exists and its question list is non-empty; a missing paper or an empty
     * list gives false.
     */
    fun hasQuestions() = paper?.questions.isNullOrEmpty().not()

    class ReadPage : SerializableBase() {

        // Starts as an empty string, not null, matching what parseResult writes when the id is
        // missing.
        var id: String? = ""

        /** 背景图片 */
        @FieldMeta
        var img: String? = ""

        /** 背景音乐 */
        @FieldMeta
        var sound: String? = ""

        var voiceTextVO: VoiceText? = null

        var bubbles: List<Bubble>? = null

        var dicts: List<Dict>? = null
    }

    /** 语音文字 */
    class VoiceText : SerializableBase() {
        var id: String? = null
        var name: String? = null
        var desc: String? = null
        var tag:String? = null
        /** 语音文字(未拆分&标记) */
        var words: String? = null

        /** 语音 */
        @FieldMeta
        var sound: String? = null

        /** 卡拉OK数据源(分词&标记) */
        var krc: String? = null

        /** 卡拉OK数据源文件下载地址 */
        @FieldMeta
        var krcFile: String? = null
    }

    /** 气泡 */
    class Bubble : SerializableBase() {
        var id: String? = ""
        var name: String? = ""

        @FieldMeta
        var img: String? = ""

        @FieldMeta
        var sound: String? = ""

        private var width: Int = 0
        private var height: Int = 0

        /**
         * Position of the bubble on the page, filled from the result's top and left.
         */
        var top: Float = 0f
        var left: Float = 0f

        /** 气泡显示时长 */
        var startTime: String? = null
        var endTime: String? = null
    }

    /** 字典 */
    class Dict : SerializableBase() {
        var id: String? = null
        var name: String? = null
        var desc: String? = null

        /** 字典图片 */
        @FieldMeta
        var img: String? = null

        /** 字典音频 */
        @FieldMeta
        var sound: String? = null

        /** 字典释义文本 */
        var define_desc: String? = null

        /** 字典释义图片 */
        @FieldMeta
        var define_img: String? = null

        /** 字典释义音频 */
        @FieldMeta
        var define_sound: String? = null
    }
}
