/*
 * Loads one comment's detail: each id set on idInput makes commentDetail follow the repository's
 * LiveData for that id, dropping the previous id's source.
 */
package cn.seldatra.istudy.homework.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import cn.seldatra.istudy.lesson.repo.HomeWorkRepo

class CommentDetailVM(application: Application): AndroidViewModel(application) {

    val idInput= MutableLiveData<String>()

    val commentDetail = idInput.switchMap { input ->
        HomeWorkRepo.getCommentInfo(input)
    }
}
