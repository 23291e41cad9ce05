/*
 * Emits the Int that AccountManager's refreshUserToken returns into the caller's liveData scope.
 */
package mine.babyinfo.edit

import androidx.lifecycle.LiveDataScope
import app.account.AccountManager

/**
 * 加载计数并发出结果
 *
 */
class LoadCount
{
    suspend operator fun invoke(scope: LiveDataScope<Int>)
    {
        val ret = AccountManager.instance.refreshUserToken()
        scope.emit(ret)
    }

}
