/*
 * Shows the homework detail as a web page. It first makes sure BrowserInitializer has run, then
 * checks md_id and builds an https URL from it and refer. It then hands that URL and a localized
 * title to UriLauncher through the in-app "/open/web" scheme.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context
import android.net.Uri

import androidx.startup.AppInitializer

import app.core.AppConfigHolder
import app.cache.ToastUtils

import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import cn.seldatra.istudy.initializer.BrowserInitializer

import app.util.Strings

import app.res.UriLauncher

/**
 * 作业详情页
 */
class HomeworkDetailDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(activity: Context) {
        // 保证扩展组件已初始化
        AppInitializer.getInstance(AppConfigHolder.app).initializeComponent(BrowserInitializer::class.java)

        // 参数
        val mdId = this.scheme.getParam("md_id")
        // refer is optional and is encoded into the query without any check.
        val refer = this.scheme.getParam("refer")
        if (mdId.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.e_cos_arg)
            return
        }

        val uri = Strings.schemeUrl("/open/web", false)
        val path = "/lesson-web/homework?md_id=${Uri.encode(mdId)}&refer=${Uri.encode(refer)}"
        // The whole URL is encoded a second time so it can travel as the value of a single "url="
        // parameter. A "/" is inserted only when the path lacks a leading one.
        val url = Uri.encode("https://web.example${if (path.startsWith("/")) "" else "/"}$path")
        // Each extra argument is a "key=value" string whose value is already URI-encoded.
        UriLauncher.openUri(activity, uri, "url=$url", "title=".plus(Uri.encode(activity.getString(R.string.title_lesson_homework))))
    }
}
