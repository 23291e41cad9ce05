/*
 * Runs the action's block inside a LiveData builder and emits the unfinished lesson list result it
 * returns; a null block or null result emits nothing.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.course.repo.api.result.UnfinishLessonListResult
import com.seldatra.android.network.ResponseResult

internal suspend fun LiveDataScope<ResponseResult<UnfinishLessonListResult>>.emitUnfinishLessons(act: ActionRequest<ResponseResult<UnfinishLessonListResult>>) {
    act.block?.invoke()?.also {
        this.emit(it)
    }
}
