/*
 * Observer that maps a Resource onto the comment detail screen. Loading and failure only switch
 * the activity's load manager. Success picks one answer from the returned group and fills the
 * image pager and voice button from it. Along the way it writes the activity's pageCount, audioUrl
 * and listener fields, and it uses soundStart when that audio is already playing.
 */
package app.homework.listener

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.data.Resource
import homework.model.HomeworkAnswer
import homework.model.HomeworkGroup
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity
import cn.seldatra.istudy.homework.widget.CustomViewPager
import app.audio.AudioPlayer

class CommentStateObserver(private val activity: CommmentDetailActivity) : Observer<Resource<*>> {
    override fun onChanged(t: Resource<*>) {
        when (t.status) {
            Resource.Status.SUCCESS -> {
                // Data must be a HomeworkGroup or null; any other type throws ClassCastException
                // at this cast.
                val group: HomeworkGroup? = t.data as HomeworkGroup?
                val answers: List<HomeworkAnswer>? = group?.items
                // The first answer whose name equals the activity's commentId is chosen; a missing
                // group, item list or match leaves answer null.
                val answer: HomeworkAnswer? =
                    if (group == null || answers == null) null else answers.firstOrNull {
                        //这里根据答案标题判定是否是要展示的答案
                        it.name.equals(activity.commentId)
                    }
                // Null data and no matching answer both end in the empty state, and none of the
                // views below are touched.
                if (t.data == null || answer == null) {
                    CommmentDetailActivity.getLoadManager(activity).showEmpty()
                } else {
                    CommmentDetailActivity.getLoadManager(activity).showContent()
                    //设置答案显示逻辑
                    val viewPager =
                        activity.findViewById<CustomViewPager>(R.id.mViewPager)
                    //设置答案图片
                    val imageUrls = answer.imageUrls
                    // INVISIBLE rather than GONE keeps the pager's layout space when the answer
                    // has no images.
                    if (imageUrls.isNullOrEmpty()) {
                        viewPager.visibility = View.INVISIBLE
                    } else {
                        viewPager.visibility = View.VISIBLE
                        val size = imageUrls.size
                        //设置adapter 刷新页面状态
                        activity.mSimplePagerAdapter.setUrls(imageUrls)
                        activity.pageCount = size
                        // A saved position is restored only when it indexes an existing page: with
                        // 3 URLs, position 2 jumps to the last page and updates the title, while 3
                        // or -1 leaves page and title unchanged.
                        if (activity.position >= 0 && activity.pageCount > activity.position) {
                            activity.findViewById<CustomViewPager>(R.id.mViewPager)
                                .setCurrentItem(activity.position, false)
                            activity.updatePageTitle(activity.position, activity.pageCount)
                        }
                    }
                    //音频相关
                    val commentContent = answer.content
                    if (commentContent.isNullOrEmpty()) {
                        activity.findViewById<LinearLayout>(R.id.mVoiceAuditionBtn).visibility =
                            View.INVISIBLE
                    } else {
                        activity.findViewById<LinearLayout>(R.id.mVoiceAuditionBtn).visibility =
                            View.VISIBLE
                        val textView =
                            activity.findViewById<TextView>(R.id.mVoiceSecondTv)
                        // The label text comes from answer.score passed through the
                        // cos_voice_second format string.
                        textView.text =
                            String.format(activity.getString(R.string.cos_voice_second), answer.score)
                        //todo 这里评语是字符串还是音频url？
                        activity.audioUrl = answer.content
                        //设置音频播放逻辑
                        activity.listener = CommentAudioListener(activity)
                        //添加播放状态的监听: it goes with each play call (CommmentDetailActivity.onClick)
                        //需要判断当前播放的音频路径是否是此题音频路径
                        if (AudioPlayer.isPlaying && AudioPlayer.isCurrent(activity.audioUrl ?: "")) {
                            activity.lifecycleScope.launchWhenResumed {
                                soundStart(activity)
                            }
                        }
                    }
                }
            }

            Resource.Status.LOADING -> {
                CommmentDetailActivity.getLoadManager(activity).showLoading()
            }
            Resource.Status.FAILED -> {
                CommmentDetailActivity.getLoadManager(activity).showError()
            }
        }
    }
}
