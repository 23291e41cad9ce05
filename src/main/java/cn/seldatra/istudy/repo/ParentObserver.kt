/*
 * Forwards each value of the data source into the result mediator reached through the
 * DbSourceObserver that created it.
 */
package cn.seldatra.istudy.repo

import androidx.lifecycle.Observer

import app.util.MessageUtils

internal class ParentObserver constructor(private val parentObserver: DbSourceObserver) : Observer<Any?> {
    override fun onChanged(newData: Any?) {
        MessageUtils.postObjectData(newData, "Resource.success(d)", parentObserver.outerObserver.outer.result)
    }
}
