/*
 * Process-wide registry of bridge handlers, URL interceptors, the JS dialog handler and the SSL
 * error listener. Built-in handlers are added at initialization. addHandler adds custom handlers
 * unless their name matches a built-in one.
 */
package app.browser.web

import app.browser.bridge.BridgeHandler
import app.browser.bridge.JsDialogHandler
import app.browser.bridge.UrlInterceptor
import app.browser.handler.AppHandler
import app.browser.handler.SettingHandler
import app.browser.handler.TestHandler
import app.browser.log.BrowserLog
import app.ssl.SslErrorListener

/**
 * 目前是单例模式
 * */
object BrowserRegistry {
    /**
     * handler(原生)注册：代码调用 addHandler(handler)
     * */
    private val builtinHandlers = mutableListOf<BridgeHandler>() //内置 handler
    private val customHandlers = mutableListOf<BridgeHandler>() //自定义 handler（由调用 addHandler 函数添加）
    /**
     * Builds a new list on each read, with built-ins first and then custom handlers, so changing
     * the returned list does not change the registry.
     */
    internal val handlers get() = mutableListOf<BridgeHandler>().apply {
        addAll(builtinHandlers)
        addAll(customHandlers)
    }

    var enabled = false

    /**
     *  自动注册处理器
     * */
    var autoRegister = true

    internal val interceptors = ArrayList<UrlInterceptor>()
    internal val sortedInterceptors = mutableListOf<UrlInterceptor>()

    var dialogHandler: JsDialogHandler? = null

    var config: SslErrorListener? = null

    internal var ready = false

    /**
     * 添加自定义处理器
     * */
    fun addHandler(handler: BridgeHandler): BrowserRegistry {
        if (builtinHandlers.find { it.name() == handler.name() } != null) {
            BrowserLog.log("handler is build-in, ignored")
        } else {
            customHandlers.add(handler)
        }
        // Returns the registry so calls can be chained.
        return this
    }

    /**
     * Runs after the property initializers above it, so builtinHandlers already exists when these
     * handlers are added.
     */
    init {
        // 内置 handler
        builtinHandlers.add(TestHandler())
        builtinHandlers.add(SettingHandler())
        builtinHandlers.add(AppHandler())
    }
}
