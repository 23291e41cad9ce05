/*
 * Robolectric tests of the account lifecycle, run against the StandIn server. Each test drives the
 * real app: the splash or an AppSteps launch creates or loads an account. The assertions then
 * compare AccountManager's memory with LoginRepo's prefs and database and with the server's own
 * account list. restart() imitates a new process by clearing AccountManager's in-memory state and
 * the record of startup initializers while keeping stored data. The next launch must therefore
 * rebuild the account from storage alone.
 */
package app.account

import android.os.Looper
import androidx.startup.AppInitializer
import app.launch.AppSteps
import app.cache.PrefsStore
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.login.repo.LoginRepo
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountBootstrapTest {
    companion object {
        /**
         * StandIn.start returns at once after its first call, so every test class in this JVM
         * shares one server.
         */
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }


    @Test
    fun startWithConsentCreatesAnonymousAccountAndA401LogsItOut() {
        // With consent stored and free storage reported, the splash goes on to create the account
        // instead of stopping at those gates.
        PrefsStore.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).commit()
        LaunchApp.deviceStorage()
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // the stand-in made an anonymous account, and the app stored it with its token
        waitFor("the anonymous account") { AccountManager.currentAccount != null }
        // The splash had no signed-in user to load, so the account it produced must be the
        // anonymous one.
        val account = AccountManager.currentAccount!!
        assertEquals(1, account.anonymous)
        // The server's account list must contain this user id, proving the account was made there
        // and not only locally.
        assertTrue(StandIn.call("GET", "/__standin/accounts", null).contains("\"user_id\":\"${account.userId}\""))
        assertEquals(account.userId, LoginRepo.userId)
        assertTrue(AccountManager.userToken.isNotEmpty())
        // The token in memory must match the one persisted in prefs, so a later start can reuse
        // it.
        assertEquals(AccountManager.userToken, LoginRepo.prefs.getString("user_token"))

        // the server drops the token: the next call gets HTTP 401 and the account is logged out
        StandIn.call("POST", "/__standin/expire", "user_id=${account.userId}")
        // Moving the token's stored day into the past makes refreshUserToken treat the token as
        // stale and call the server, which now rejects it.
        LoginRepo.prefs.putString2("user_token_at", "19700101")
        // After the 401 the refresh reports 0.
        assertEquals(0, runBlocking { AccountManager.refreshUserToken() })
        // Logging out replaces the account rather than clearing it, so this waits for a current
        // account whose id differs from the old one; a null account does not end the wait.
        waitFor("the logout") { AccountManager.currentAccount?.userId.let { it != null && it != account.userId } }
        assertNotEquals(account.userId, LoginRepo.userId)
        // The old user's row must also be gone from the local database, not only from memory.
        assertEquals(null, runBlocking { LoginRepo.userDao.getById(account.userId) })
    }

    /**
     * The server's accounts array sits under data.accounts in its JSON response.
     */
    private fun serverAccounts() = JsonParser.parseString(StandIn.call("GET", "/__standin/accounts", null))
        .asJsonObject["data"].asJsonObject["accounts"].asJsonArray

    /** What a new process has: no account or token in memory, no initializer run; prefs and database kept. */
    private fun restart() {
        AccountManager.currentAccount = null
        AccountManager.userId = null
        AccountManager.userToken = ""
        // Listeners would otherwise pile up across restarts and hear every later event twice.
        AccountManager.listeners.clear()
        // AppInitializer is a process-wide singleton; without emptying its map of finished
        // initializers, the next launch would skip them as if they had already run.
        AppInitializer::class.java.getDeclaredField("mInitialized").apply { isAccessible = true }
            .get(AppInitializer.getInstance(RuntimeEnvironment.getApplication())).let { (it as MutableMap<*, *>).clear() }
        // Launching again reads the account and token back from prefs and the database.
        AppSteps.launch(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aSignedInUserAndItsTokenSurviveARestartAndTheTokenIsRefreshedOnceADay() {
        val app = RuntimeEnvironment.getApplication()
        AppSteps.consentGiven(app)
        AppSteps.launch(app)
        // logIn hands the account to AccountManager directly, with no login screens involved.
        val userId = AppSteps.logIn("13800000001")
        val token = AccountManager.userToken
        // Restarting before the token and user id reach prefs would lose them, so this waits for
        // both.
        waitFor("the stored login") { LoginRepo.prefs.getString("user_token") == token && LoginRepo.userId == userId }
        // Recorded so the refresh can later be shown not to create a new server account.
        val accounts = serverAccounts().size()

        restart()
        // Today's token stamp is still current, so this start keeps the same user and the same
        // token.
        assertEquals(userId, AccountManager.currentAccount!!.userId)
        assertEquals(token, AccountManager.userToken)

        // a day later the start refreshes the token for the same user
        LoginRepo.prefs.putString2("user_token_at", "19700101")
        restart()
        // The refresh is done once the stored stamp equals today's date from
        // LoginRepo.currentDate.
        waitFor("the refreshed token") { LoginRepo.prefs.getString("user_token_at") == LoginRepo.currentDate() }
        assertEquals(userId, AccountManager.currentAccount!!.userId)
        // The token was replaced while the user stayed the same.
        assertNotEquals(token, AccountManager.userToken)
        assertEquals(AccountManager.userToken, LoginRepo.prefs.getString("user_token"))
        // no new account at the server, and it holds the new token for this user
        val atServer = serverAccounts()
        // An equal count means the refresh reused the existing server account.
        assertEquals(accounts, atServer.size())
        assertTrue(atServer.any { it.asJsonObject["user_id"].asString == userId && it.asJsonObject["token"].asString == AccountManager.userToken })
        // Returns to an anonymous account so the next test starts from the usual state.
        AppSteps.logOut()
    }

    @Test
    fun aMainScreenStartingWhileTheListenersAreWalkedDoesNotBreakTheWalk() {
        val app = RuntimeEnvironment.getApplication()
        AppSteps.consentGiven(app)
        AppSteps.launch(app)
        // walking opens once the walk reaches the slow listener; mainAdded opens once the main
        // screen has registered itself.
        val walking = CountDownLatch(1)
        val mainAdded = CountDownLatch(1)
        var nextCalled = false
        // a slow listener: inside the walk it waits until the main screen has added itself
        val slow = Listener { walking.countDown(); mainAdded.await(10, TimeUnit.SECONDS) }
        // Registered after slow, so this runs only if the walk gets past the main screen's
        // registration.
        val next = Listener { nextCalled = true }
        AccountManager.addListener(slow)
        AccountManager.addListener(next)
        val caught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // The walk runs off this thread, so its errors would otherwise be lost; this handler
        // collects them for the final assertion.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(caught) { caught.add(e) } }
        try {
            // Triggers the walk, which calls onUpdate on each listener.
            AccountManager.onUserInfoChanged(AccountManager.currentAccount!!)
            assertTrue(walking.await(10, TimeUnit.SECONDS))
            // The main screen registers itself as a listener while the walk is paused inside the
            // slow listener.
            AppSteps.startMain(app)
            mainAdded.countDown()
            // Ends either when next has run or when an error was caught, so a broken walk fails
            // fast instead of waiting out the timeout.
            waitFor("the rest of the walk") { nextCalled || synchronized(caught) { caught.isNotEmpty() } }
        } finally {
            // Restored before the asserts so a failure here cannot leak the collecting handler
            // into later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler)
            AccountManager.removeListener(slow)
            AccountManager.removeListener(next)
        }
        assertEquals(listOf<Throwable>(), caught)
        assertTrue(nextCalled)
    }

    /**
     * Only onUpdate does anything; the other events are ignored.
     */
    private class Listener(val update: () -> Unit) : AccountListener {
        override fun onLogout() {}
        override fun onLogin() {}
        override fun onAccountReady() {}
        override fun onUpdate() = update()
    }
}
