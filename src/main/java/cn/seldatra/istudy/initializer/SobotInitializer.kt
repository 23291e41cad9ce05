package cn.seldatra.istudy.initializer

import android.content.Context
import androidx.startup.Initializer
import com.sobot.chat.SobotApi

/**
 * The support chat (Sobot), set up on first use by KefuDispatch.
 */
class SobotInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        SobotApi.initSobotSDK(context, "YOUR_SOBOT_APP_KEY", "")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
