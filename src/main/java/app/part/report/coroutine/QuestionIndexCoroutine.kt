/*
 * Emits one bubble's question ids, paired with its index. Nothing is emitted without detail data
 * or bubbles, or for an out-of-range index.
 */
package app.part.report.coroutine

import androidx.lifecycle.LiveDataScope
import cn.seldatra.istudy.part.vm.PartVideoVM

suspend fun LiveDataScope<Pair<Int, ArrayList<Int>>>.questionIndex(index: Int, vm: PartVideoVM) {

    val data = vm.detailLive.value ?: return
    // 气泡列表
    val bubbles = data.bubbles ?: return
    if (index < 0 || index >= bubbles.size) {
        return
    }
    val bubble = bubbles[index]
    // 弹出题目
    val quests = ArrayList<Int>()
    for (idx in 0 until bubble.quesSize) {
        // The ids are consecutive from quesIndex; for example, quesIndex 4 with quesSize 3 gives
        // [4, 5, 6].
        quests.add(bubble.quesIndex + idx)
    }
    emit(Pair(index, quests))
}
