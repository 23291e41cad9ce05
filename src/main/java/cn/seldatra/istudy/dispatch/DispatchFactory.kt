/*
 * Maps a Scheme's path to a Dispatch subclass and builds that handler. create first checks the
 * incoming path against the registry. format may then redirect the scheme to splash or login, or
 * rewrite an /open/uri web link as /open/web. The class for the resulting path is then built by
 * reflection through its Scheme constructor. An unknown path, a null format result or any failure
 * yields null.
 */
package cn.seldatra.istudy.dispatch

import android.net.Uri
import app.service.ServiceHolder
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.dispatch.impl.CommentDetailDispatch
import cn.seldatra.istudy.dispatch.impl.CourseDispatch
import cn.seldatra.istudy.dispatch.impl.HomeworkDetailDispatch
import cn.seldatra.istudy.dispatch.impl.KefuDispatch
import cn.seldatra.istudy.dispatch.impl.LessonDispatch
import cn.seldatra.istudy.dispatch.impl.LoginDispatch
import cn.seldatra.istudy.dispatch.impl.LogoutDispatch
import cn.seldatra.istudy.dispatch.impl.MiniProgramDispatch
import cn.seldatra.istudy.dispatch.impl.OpenAppDispatch
import cn.seldatra.istudy.dispatch.impl.OpenURIDispatch
import cn.seldatra.istudy.dispatch.impl.SplashDispatch
import cn.seldatra.istudy.dispatch.impl.TimeTableDispatch
import cn.seldatra.istudy.dispatch.impl.UploadHomeworkDispatch
import cn.seldatra.istudy.dispatch.impl.UserCenterDispatch
import cn.seldatra.istudy.dispatch.impl.WebOpenDispatch
import app.util.Strings.schemeUrl as buildSchemeUrl
import java.util.HashMap

object DispatchFactory {

    /**
     * Registry keyed by exact URI path, where several paths may share one class: /open/wx, /openwx
     * and /open/app all map to OpenAppDispatch.
     */
    private val supportList = HashMap<String, Class<out Dispatch>>()

    init {
        // 用户
        supportList["/user/login"] = LoginDispatch::class.java
        supportList["/user/logout"] = LogoutDispatch::class.java
        supportList["/user/center"] = UserCenterDispatch::class.java
        // 客服
        supportList["/support/staff"] = KefuDispatch::class.java
        supportList["/contactservice/chat"] = KefuDispatch::class.java
        // 用外部应用打开
        supportList["/open/uri"] = OpenURIDispatch::class.java
        supportList["/open/web"] = WebOpenDispatch::class.java
        supportList["/webopen"] = WebOpenDispatch::class.java
        supportList["/open/wx"] = OpenAppDispatch::class.java
        supportList["/openwx"] = OpenAppDispatch::class.java
        supportList["/open/app"] = OpenAppDispatch::class.java
        supportList["/open/mp"] = MiniProgramDispatch::class.java
        supportList["/openmp"] = MiniProgramDispatch::class.java
        // 作业
        supportList["/homework/upload"] = UploadHomeworkDispatch::class.java
        supportList["/homework/comment/info"] = CommentDetailDispatch::class.java
        supportList["/homework/info"] = HomeworkDetailDispatch::class.java
        // 课程
        supportList["/course/timetable/info"] = TimeTableDispatch::class.java
        supportList["/course/lesson/info"] = LessonDispatch::class.java
        // 启动
        supportList["/splash"] = SplashDispatch::class.java
        // 课。做跳转识别用
        supportList["/course/mine"] = CourseDispatch::class.java
        supportList["/course/today"] = CourseDispatch::class.java
    }

    /**
     * The checks run in order, so a scheme that arrives before splash is done goes to splash even
     * when it also needs login.
     */
    private fun format(scheme: Scheme): Scheme? {
        // 考虑命中其他规则的情况：
        var targetScheme: Scheme? = scheme
        // case 1: 调整为新启动
        if (isNewEntry()) {
            targetScheme = SplashDispatch.scheme(scheme.url)
        } else if (needLogin(scheme)) {
            // 未登录时启动到登录
            targetScheme = LoginDispatch.scheme(scheme.url)
        } else if (isOpenUri(scheme)) {
            // case 2: 调整接口返回格式错误的情况
            val target = scheme.getParam("target")
            // For example, a target starting with https: becomes an /open/web scheme whose url
            // parameter holds the encoded target, while any other non-null target keeps the
            // original scheme.
            targetScheme = when {
                // 未携带处理参数（schema），放弃处理
                target == null -> null
                // 网链地址转为外打网链
                target.startsWith("https:")
                        || target.startsWith("http:") -> {
                    Scheme(buildSchemeUrl("/open/web", false) + "?url=" + Uri.encode(target))
                }
                else -> scheme
            }
        }
        return targetScheme
    }

    private fun isNewEntry(): Boolean {
        // While SplashActivity.splashDone is false, format routes every supported scheme to
        // splash.
        return !SplashActivity.splashDone
    }

    private fun isOpenUri(input: Scheme): Boolean {
        return input.path == "/open/uri"
    }

    private fun needLogin(input: Scheme): Boolean {
        // Login and logout are exempt, so a login redirect does not point at itself; other paths
        // need login only when they carry login=1.
        if (input.path != "/user/login" && input.path != "/user/logout" && input.needLogin()) {
            val provider = ServiceHolder.userProvider
            // A missing user provider counts as logged out, because null is not equal to true.
            return provider?.isLoggedIn() != true
        }
        return false
    }

    fun create(scheme: String): Dispatch? {
        // Returns null for a null or empty string, or when parsing throws.
        val parsed = Scheme.parse(scheme)
        return parsed?.let { create(it) }
    }

    fun isSupport(input: Scheme?): Boolean {
        if (input == null) {
            return false
        }
        return isSupport(input.path)
    }

    fun isSupport(path: String?): Boolean {
        return path != null && supportList.containsKey(path)
    }

    fun create(scheme: Scheme): Dispatch? {
        // Support is checked on the incoming path before format, and a formatted path missing from
        // the registry still yields null below.
        if (!isSupport(scheme)) {
            return null
        }
        val targetScheme = format(scheme) ?: return null
        var result: Dispatch?
        try {
            val clazz = supportList[targetScheme.path]
            if (clazz != null) {
                val instanceConstructor = clazz.getDeclaredConstructor(Scheme::class.java)
                // Lets constructors that are not public be used.
                instanceConstructor.isAccessible = true
                result = instanceConstructor.newInstance(targetScheme)
            } else {
                result = null
            }
        } catch (t: Throwable) {
            // Reflection errors, including exceptions thrown inside the handler's constructor, are
            // printed and turned into null instead of propagating.
            result = null
            t.printStackTrace()
        }
        return result
    }

}
