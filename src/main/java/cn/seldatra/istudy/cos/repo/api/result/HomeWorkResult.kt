/*
 * Model of a homework task. It holds id, text, images, sound, name, tips, a set of privilege
 * flags, a state block and a list of comments. Comments can carry text, a sound with a time and
 * url, and images. Most fields are private, and the task itself exposes only its id and comments.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep

class HomeWorkResult {
    @Keep
    private val hw_id: String? = null
    @Keep
    private val hw_txt: String? = null
    @Keep
    private val hw_imgs: List<HwImgsBean>? = null
    @Keep
    private val hw_sound: String? = null
    @Keep
    private val hw_name: String? = null
    @Keep
    private val hw_tips: String? = null
    @Keep
    private val privilege: PrivilegeBean? = null
    @Keep
    private val state: StateBean? = null
    @Keep
    val comments: List<CommentsBean>? = null

    /**
     * This is the only getter on the top-level homework fields.
     */
    fun getHwId() = hw_id

    /**
     * Three nullable flags named txt, sound and image. Each can be true, false or null.
     */
    class PrivilegeBean {
        @Keep
        private val txt: Boolean? = null
        @Keep
        private val sound: Boolean? = null
        @Keep
        private val image: Boolean? = null
    }

    /**
     * State block holding status, mark and explain as strings.
     */
    class StateBean {
        @Keep
        private val status: String? = null
        @Keep
        private val mark: String? = null
        @Keep
        private val explain: String? = null
    }

    class HwImgsBean {
        @Keep
        private val img: String? = null
    }

    /**
     * One comment on the homework. Its getters cover the id, type, sound and images, and the
     * author and text fields are only read by name.
     */
    class CommentsBean {
        @Keep
        private val comment_id: String? = null
        fun getCommentId() = comment_id
        @Keep
        private val comment_type: String? = null
        fun getCommentType() = comment_type
        @Keep
        private val nickname: String? = null
        @Keep
        private val avatar: String? = null
        @Keep
        private val create_time: String? = null
        @Keep
        private val comment_style: String? = null
        @Keep
        private val comment_txt: String? = null
        @Keep
        private val comment_sound: CommentSoundBean? = null
        fun getCommentSound() = comment_sound

        @Keep
        private val comment_imgs: List<CommentImgsBean>? = null
        fun getCommentImgs() = comment_imgs

        /**
         * The sound attached to a comment: a nullable time value and a url.
         */
        class CommentSoundBean {
            @Keep
            val time: Int? = null
            @Keep
            val url: String? = null
        }

        class CommentImgsBean {
            @Keep
            val img: String? = null
        }
    }

}
