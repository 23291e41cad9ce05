/*
 * Gives LinkConfig its scheme and app key, then starts the Sobot SDK with that key and routes
 * links tapped in the chat to LinkClickHandler. No other initializer has to run first.
 */
package cn.seldatra.istudy.initializer

import android.content.Context
import androidx.startup.Initializer
import app.link.LinkClickHandler
import app.link.LinkConfig
import com.sobot.chat.SobotApi

/**
 * The support chat (Sobot), set up on first use by KefuDispatch: its app key (KefuDispatch hands
 * LinkConfig.host to the chat as app_key), and links tapped in the chat open as istudy:///open/web.
 */
class SobotInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        LinkConfig.scheme = "istudy"
        LinkConfig.host = "YOUR_SOBOT_APP_KEY"
        // The key is read back from LinkConfig.host, so the assignment above must come first.
        SobotApi.initSobotSDK(context, LinkConfig.host, "")
        SobotApi.setNewHyperlinkListener(LinkClickHandler())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
