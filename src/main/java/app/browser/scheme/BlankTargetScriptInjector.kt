/*
 * Every URL check injects a script into the current page. The script makes each target="_blank"
 * link open in the same frame through openWebScheme, and the check always reports the URL as
 * overridden. Priority 10 is compared against other interceptors.
 */
package app.browser.scheme

import android.os.Build
import android.webkit.WebView
import app.browser.bridge.UrlInterceptor

/**
 * 注入脚本：把 target="_blank" 的链接改为通过 openWebScheme 打开
 * */
open class BlankTargetScriptInjector(private val openWebScheme: String) : UrlInterceptor{
    override fun shouldOverride(
        view: WebView,
        url: String
    ): Boolean {
        val javaScript = "var s=\"${openWebScheme}?url=\";" +
                "var ls=document.getElementsByTagName(\"a\");" +
                "if(ls){for(var i=0;i<ls.length;i++){" +
                "var a=ls[i];" +
                "var t=a.getAttribute(\"target\");" +
                "if(t&&t==\"_blank\"){" +
                "var f=a.getAttribute(\"fullscreen\"),t=a.getAttribute(\"title\");" +
                "a.setAttribute(\"target\",\"_self\");" +
                "a.href=s+encodeURIComponent(a.href)+(f!=null?(\"&fullscreen=\"+f):\"\")+(t!=null?(\"&title=\"+encodeURIComponent(t)):\"\");" +
                "}}};"
        // evaluateJavascript is used from KitKat on. On failure, or on older versions, the script
        // is loaded as a javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                view.evaluateJavascript(javaScript, null)
            }catch (e: Exception){
                view.loadUrl("javascript:${javaScript}")
            }
        }else{
            view.loadUrl("javascript:${javaScript}")
        }

        return true
    }

    override fun priority(): Int = 10
}
