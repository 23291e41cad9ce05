package cn.seldatra.istudy.initializer

import android.content.Context
import androidx.startup.Initializer

/**
 * Runs once the privacy consent is given (SplashActivity): the request path, the account and the
 * services that reach the network.
 */
class _B_Initializer : Initializer<Unit> {

    override fun create(context: Context) {
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(_A_Initializer::class.java)
}
