/*
 * Fills a CommmentDetailActivity's route fields from its intent. The two ids become null when
 * their extras are absent, while position keeps its current value, 0 by default.
 */
package cn.seldatra.istudy.homework.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `CommmentDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as CommmentDetailActivity
        target.homeworkId = target.intent.getStringExtra("homework_id")
        target.commentId = target.intent.getStringExtra("comment_id")
        target.position = target.intent.getIntExtra("position", target.position)
    }
}
