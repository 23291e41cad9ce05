/*
 * Copies the route extras onto an ImagePreviewActivity. The cast throws ClassCastException for any
 * other target type, and images is null when no list was passed.
 */
package cn.seldatra.istudy.homework.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `ImagePreviewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as ImagePreviewActivity
        // the photos' addresses and the one shown first; a missing position keeps 0
        target.images = target.intent.getStringArrayListExtra("images")
        target.position = target.intent.getIntExtra("position", target.position)
    }
}
