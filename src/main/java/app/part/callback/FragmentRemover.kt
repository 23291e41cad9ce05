/*
 * A Runnable that removes the fragment tagged activity.videoExamKey, if one exists. It does
 * nothing once the fragment manager is destroyed.
 */
package app.part.callback

import cn.seldatra.istudy.part.ui.PartVideoActivity

class FragmentRemover(private val activity: PartVideoActivity) : Runnable {
    override fun run() {
        val fm = if (activity.supportFragmentManager.isDestroyed) null else activity.supportFragmentManager
        val examFm = fm?.findFragmentByTag(activity.videoExamKey)
        if (fm != null && examFm != null) {
            fm.beginTransaction().remove(examFm).commitAllowingStateLoss()
        }
    }
}
