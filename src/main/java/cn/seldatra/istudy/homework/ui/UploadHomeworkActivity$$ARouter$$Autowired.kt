/*
 * Copies the upload screen's route extras onto an UploadHomeworkActivity. Both ids become null
 * when missing, while the three part switches and the text limit keep the activity's own defaults.
 */
package cn.seldatra.istudy.homework.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `UploadHomeworkActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as UploadHomeworkActivity
        target.homeworkId = target.intent.getStringExtra("homework_id")
        target.moduleId = target.intent.getStringExtra("module_id")
        // the parts asked for ("1" = shown) keep their default when the link leaves them out
        target.txtEnabled = target.intent.getStringExtra("txt") ?: target.txtEnabled
        target.imageEnabled = target.intent.getStringExtra("image") ?: target.imageEnabled
        target.soundEnabled = target.intent.getStringExtra("sound") ?: target.soundEnabled
        // max_txt_size is read as an int extra. A value passed under another type is not read, and
        // the default stays.
        target.maxTxtSize = target.intent.getIntExtra("max_txt_size", target.maxTxtSize)
    }
}
