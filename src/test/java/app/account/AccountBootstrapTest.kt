package app.account

import android.os.Looper
import app.cache.PrefsStore
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.login.repo.LoginRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountBootstrapTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }


    @Test
    fun startWithConsentCreatesAnonymousAccountAndA401LogsItOut() {
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        LaunchApp.deviceStorage()
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // the stand-in made an anonymous account, and the app stored it with its token
        waitFor("the anonymous account") { AccountManager.currentAccount != null }
        val account = AccountManager.currentAccount!!
        assertEquals(1, account.anonymous)
        assertTrue(StandIn.call("GET", "/__standin/accounts", null).contains("\"user_id\":\"${account.userId}\""))
        assertEquals(account.userId, LoginRepo.userId)
        assertTrue(AccountManager.userToken.isNotEmpty())
        assertEquals(AccountManager.userToken, LoginRepo.prefs.getString("user_token"))

        // the server drops the token: the next call gets HTTP 401 and the account is logged out
        StandIn.call("POST", "/__standin/expire", "user_id=${account.userId}")
        LoginRepo.prefs.putString2("user_token_at", "19700101")
        assertEquals(0, runBlocking { AccountManager.refreshUserToken() })
        waitFor("the logout") { AccountManager.currentAccount?.userId.let { it != null && it != account.userId } }
        assertNotEquals(account.userId, LoginRepo.userId)
        assertEquals(null, runBlocking { LoginRepo.userDao.getById(account.userId) })
    }
}
