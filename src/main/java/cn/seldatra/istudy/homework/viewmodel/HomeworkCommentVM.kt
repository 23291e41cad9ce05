/*
 * Serves the unread comment list: any value set on refreshTrigger, whatever its number, reissues
 * the repository query and switches commentList to the new result.
 */
package cn.seldatra.istudy.homework.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import cn.seldatra.istudy.lesson.repo.HomeWorkRepo

class HomeworkCommentVM(application: Application): AndroidViewModel(application) {

    val refreshTrigger = MutableLiveData<Int>()

    val commentList = refreshTrigger.switchMap {
        HomeWorkRepo.getUnReadCommentList()
    }
}
