/*
 * Wraps each value seen from the observed LiveData in Resource.success and sets it on
 * parent.outer.mediator.
 */
package cn.seldatra.istudy.course.repo

import androidx.lifecycle.Observer
import app.data.Resource

class UnFinishLessonListSourceForwarder<T>(val parent: UnFinishLessonListResultObserver<T>): Observer<T> {
    override fun onChanged(d: T) {
        parent.outer.mediator.value = Resource.success(d)
    }
}
