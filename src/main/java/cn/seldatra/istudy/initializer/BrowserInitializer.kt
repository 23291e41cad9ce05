/*
 * Sets up the shared BrowserRegistry before any in-app web page opens: the scheme in
 * BrowserDefaults, the dialog handler, the SSL config, the navigation interceptors and the bridge
 * handlers. Androidx Startup runs it only after _C_Initializer, because dependencies names that
 * class. Through that chain it also runs after _A_Initializer, IDDInitializer and _B_Initializer.
 * The scheme is assigned first because the script interceptor's target link is built from it.
 */
package cn.seldatra.istudy.initializer

import android.content.Context
import androidx.startup.Initializer
import app.bridge.SslErrorAcceptor
import app.browser.dialog.AlertDialogHandler
import app.browser.dialog.BrowserDefaults
import app.browser.dialog.DefaultSchemeHandler
import app.browser.dialog.SchemeScriptHandler
import app.browser.handler.AvailableHandler
import app.browser.handler.PageHandler
import app.browser.handler.PayHandler
import app.browser.handler.PlayerHandler
import app.browser.handler.ShareHandler
import app.browser.handler.UserHandler
import app.browser.web.BrowserRegistry
import app.browser.web.PriorityComparator
import app.pay.PayManager

/**
 * The in-app web page (WebViewActivity): the bridge handlers the pages call, the JS dialogs, the
 * link interceptors and the SSL policy. Started with the other initializers after the consent, and
 * again (a no-op) by the web-page links.
 */
class BrowserInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        BrowserDefaults.scheme = "istudy"
        BrowserRegistry.dialogHandler = AlertDialogHandler()
        BrowserRegistry.config = SslErrorAcceptor()
        // links the page navigates to: other schemes go to the system
        BrowserRegistry.interceptors.add(DefaultSchemeHandler())
        // after each page: target=_blank links open as istudy:///open/web
        BrowserRegistry.sortedInterceptors.add(SchemeScriptHandler(BrowserDefaults, "${BrowserDefaults.scheme}:///open/web"))
        // Sorting right after the add puts the new interceptor in priority order with any already
        // registered. An interceptor added later without sorting would stay wherever it was
        // appended.
        BrowserRegistry.sortedInterceptors.sortWith(PriorityComparator())
        PayManager.getInstance().wxAppId = "YOUR_WX_APP_ID"
        // addHandler returns the registry, so the calls chain. The anonymous PageHandler and
        // UserHandler subclasses keep their base classes' behaviour unchanged.
        BrowserRegistry.addHandler(object : PageHandler() {})
            .addHandler(PayHandler())
            .addHandler(PlayerHandler())
            .addHandler(ShareHandler(null))
            .addHandler(object : UserHandler() {})
            .addHandler(AvailableHandler())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(_C_Initializer::class.java)
}
