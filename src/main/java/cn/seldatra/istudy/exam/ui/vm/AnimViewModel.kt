/*
 * Holds an animating flag plus LiveData for an optional (Int, Int, String) result and an optional
 * frame number.
 */
package cn.seldatra.istudy.exam.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.resource.transform.ConsumableValue

class AnimViewModel: ViewModel() {

    var animating = false

    val resultLive = MutableLiveData<ConsumableValue<Triple<Int, Int, String>?>>()
    val frameLive = MutableLiveData<ConsumableValue<Int?>>()

}
