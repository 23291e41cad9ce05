/*
 * Opens the homework comment-info page for the hw_id and comment_id scheme parameters, with
 * position passed as an int; a missing id shows an error toast and navigates nowhere.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context

import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme

import app.cache.ToastUtils

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 评语信息
 */
class CommentDetailDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(activity: Context) {
        val hwId = this.scheme.getParam("hw_id")
        val commentId = this.scheme.getParam("comment_id")
        // An absent position and a non-numeric one such as "abc" both become 0.
        val position: Int = this.scheme.getParam("position")?.let {
            return@let try {
                it.toInt()
            } catch (e: Exception) {
                0
            }
        } ?: 0
        // An empty string is rejected just like an absent parameter.
        if (hwId.isNullOrEmpty() || commentId.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.e_cos_arg)
            return
        }

        ARouter.getInstance().build("/cos/homework/commentinfo")
            .withString("homework_id", hwId)
            .withString("comment_id", commentId)
            .withInt("position", position)
            .navigation(activity)
    }
}
