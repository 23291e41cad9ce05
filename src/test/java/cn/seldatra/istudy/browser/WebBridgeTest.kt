/*
 * Exercises the in-app web screen end to end. Each test gives consent, launches, logs in where
 * needed and opens a page through SchemeActivity, then plays the page's side of the bridge by
 * loading URLs into the WebViewClient. A call enqueues one message with a fresh callback id. The
 * app's answers arrive as scripts evaluated on the WebView, which collect parses and files under
 * that id. Since only the last evaluated script is kept, await runs collect on every looper round.
 */
package cn.seldatra.istudy.browser

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import app.account.AccountManager
import app.audio.AudioPlayer
import app.bridge.FeatureFlags
import app.browser.bridge.BridgeWebViewClient
import app.cache.PrefsStore
import app.launch.AppSteps
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import cn.seldatra.istudy.SchemeActivity
import cn.seldatra.istudy.SplashActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldatra.android.browser.WebViewActivity
import com.seldatra.android.browser.core.BridgeWebView
import com.seldatra.android.pay.PayMethod
import com.seldatra.android.pay.ui.OrderPayingActivity
import com.sobot.chat.SobotApi
import login.db.entity.AccountEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * The in-app web page and what its pages start through the JS bridge. Under Robolectric no
 * JS runs: the test does what the bridge script (assets/seldatra/JsBridge-min.js) does, loading
 * the bridge's idaddyjs:// URLs, and reads what the app hands back to IDDApp.
 */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    /**
     * One StandIn serves the whole class, so whatever a test posts there, such as the paid mark on
     * o3, persists into later tests.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun started() {
        AppSteps.consentGiven(app)
        AppSteps.launch(app)
        // 1500 ms of looper time lets the splash route on, as in the splash tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    @After
    fun logOut() = AppSteps.logOut()

    /** The SMS login's outcome for [mobile]: the server's user handed to AccountManager; its id. */
    private fun logIn(mobile: String) = AppSteps.logIn(mobile)

    /** Opens [link] as the system would (SchemeActivity); returns the activity it started. */
    private fun open(link: String): Intent? {
        // Clears earlier starts, so the intent returned is one this link caused, or null when it
        // started none.
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    /** The web screen for [url] with its page loaded; its WebView. */
    private fun webPage(url: String): BridgeWebView {
        // Both the page address and its title are URL-encoded into the istudy open/web link.
        val intent = open("istudy:///open/web?url=${Uri.encode(url)}&title=${Uri.encode("学习指南")}")!!
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The page lives in the first WebViewFragment; the shadow records what was loaded into its
        // WebView.
        val web = screen.supportFragmentManager.fragments.filterIsInstance<com.seldatra.android.browser.WebViewFragment>().first().webView!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        (shadowOf(web).webViewClient as BridgeWebViewClient).onPageFinished(web, url)
        return web
    }

    /**
     * A minimal GET request; mainFrame true marks it as the page itself, which the load-failed
     * check below relies on.
     */
    private fun request(url: String, mainFrame: Boolean = false) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

    private fun load(web: BridgeWebView, url: String) {
        // Navigation reaches the app only through shouldOverrideUrlLoading, so bridge URLs and
        // other links are fed in there.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(url))
    }

    /**
     * JUnit makes a new instance per test, so ids run cb_1, cb_2 and so on within each test.
     */
    private var calls = 0

    /** The page calls [handler] with [data]; the answers the app sends back for the call, as they come. */
    private fun call(web: BridgeWebView, handler: String, data: String?): MutableList<JsonObject> {
        val id = "cb_${++calls}"
        val answers = mutableListOf<JsonObject>()
        val seen = HashSet<String>()
        // The app answers the queue URL by asking the page for its queue, which the next assertion
        // checks.
        load(web, "idaddyjs://__QUEUE_MESSAGE__/")
        assertEquals("javascript:IDDApp._fetchQueue();", shadowOf(web).lastLoadedUrl)
        val message = JsonObject().apply { addProperty("handlerName", handler); addProperty("data", data); addProperty("callbackId", id) }
        // The page's reply is return/_fetchQueue/ followed by the URL-encoded JSON array of
        // pending messages; here it is a single message carrying handler, data and callback id.
        load(web, "idaddyjs://return/_fetchQueue/" + Uri.encode("[$message]"))
        // what the app hands to IDDApp._handleMessageFromNative(...) for this call
        answersOf[id] = answers
        return answers
    }

    private val answersOf = HashMap<String, MutableList<JsonObject>>()

    /** Collects the page's answers evaluated so far (the shadow keeps the last script only). */
    private fun collect(web: BridgeWebView) {
        val js = shadowOf(web).lastEvaluatedJavascript ?: return
        val m = Regex("^IDDApp\\._handleMessageFromNative\\((.*)\\);$").find(js) ?: return
        // The script's argument is a JSON string literal whose content is the message, so it is
        // parsed twice: once to unquote it, once into an object.
        val msg = JsonParser.parseString(JsonParser.parseString(m.groupValues[1]).asString).asJsonObject
        // Scripts without a responseId, or answering an id this test never registered, are
        // ignored.
        val list = answersOf[msg["responseId"]?.takeIf { !it.isJsonNull }?.asString] ?: return
        // responseData is itself JSON text, parsed into the answer object with code, msg and data.
        val answer = JsonParser.parseString(msg["responseData"].asString).asJsonObject
        // A script still current at the next poll is seen again. Comparing with the last answer
        // stops it from being counted twice, so two identical answers in a row also count once.
        if (list.lastOrNull() != answer) list.add(answer)
    }

    /**
     * Polls until at least count answers are collected; count defaults to 1.
     */
    private fun await(web: BridgeWebView, what: String, answers: List<JsonObject>, count: Int = 1) =
        waitFor(what, 50) { collect(web); answers.size >= count }

    @Test
    fun aWebLinkOpensThePageWhoseUserInfoCallGetsTheLoggedInUser() {
        val userId = logIn("13800000021")
        val web = webPage("https://h5.lessons.example/lesson-web/study-guide")
        val answers = call(web, "user.info", null)
        await(web, "user.info", answers)
        val user = answers[0]["data"].asJsonObject
        // Code 0 is success, and the token handed to the page must match AccountManager's current
        // token.
        assertEquals(0, answers[0]["code"].asInt)
        assertEquals(userId, user["userId"].asString)
        assertEquals(4, user["tokenType"].asInt)
        assertEquals(AccountManager.userToken, user["token"].asString)

        // an unknown handler gets the error answer
        val unknown = call(web, "nosuch.thing", "{}")
        await(web, "the unknown handler", unknown)
        assertEquals(-1, unknown[0]["code"].asInt)

        // a link of another scheme goes to the system (an istudy:// link to SchemeActivity)
        shadowOf(app).clearNextStartedActivities()
        load(web, "istudy:///support/staff")
        assertEquals("istudy:///support/staff", shadowOf(app).nextStartedActivity.dataString)

        // a page that can't be reached shows the load-failed view; a tap on it reloads the page
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, "https://h5.lessons.example/lesson-web/study-record", null)
        client.onReceivedError(web, request("https://h5.lessons.example/lesson-web/study-record", true), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        // The load-failed view is the second child of the WebView's grandparent.
        val tips = (web.parent.parent as ViewGroup).getChildAt(1)
        assertEquals(View.VISIBLE, tips.visibility)
        tips.performClick()
        // A tap reloads exactly once; the page's next start and finish then hide the view again.
        assertEquals(1, shadowOf(web).reloadInvocations)
        client.onPageStarted(web, "https://h5.lessons.example/lesson-web/study-record", null)
        client.onPageFinished(web, "https://h5.lessons.example/lesson-web/study-record")
        assertEquals(View.GONE, tips.visibility)
    }

    @Test
    fun payLaunchEndsUnpaidAndThePageIsToldSo() {
        logIn("13800000022")
        val web = webPage("https://h5.lessons.example/lesson-web/study-guide")
        // A pay.launch that names its method starts OrderPayingActivity, which the test builds
        // itself.
        val answers = call(web, "pay.launch", "{\"order\":\"o1\",\"payMethod\":\"weixin\"}")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OrderPayingActivity::class.java.name, intent.component?.className)
        val paying = Robolectric.buildActivity(OrderPayingActivity::class.java, intent).setup().get()
        // the server's WeChat pay parameters reach the WeChat processor; WeChat is not installed
        await(web, "the pay result", answers)
        assertEquals(-1, answers[0]["code"].asInt)
        // The msg is the pay module's error text with its code appended in brackets.
        assertEquals(paying.getString(com.seldatra.android.pay.R.string.pay_err_wx_no_support) + "[30202]", answers[0]["msg"].asString)
        // The paying screen finishes once it has answered the page.
        assertTrue(paying.isFinishing)
    }

    @Test
    fun theSupportLinkStartsAChatForTheUser() {
        val userId = logIn("13800000023")
        // lastChat is reset, so the assertions see only the chat this link starts.
        SobotApi.lastChat = null
        open("istudy:///support/staff")
        assertEquals(userId, SobotApi.lastChat!!.partnerid)
        assertEquals("YOUR_SOBOT_APP_KEY", SobotApi.lastChat!!.app_key)
        // a link tapped in the chat opens in the web page
        shadowOf(app).clearNextStartedActivities()
        // onUrlClick returns true to claim the link. A scheme-less address is given http and
        // wrapped, URL-encoded, in an open/web link.
        assertTrue(SobotApi.hyperlinkListener!!.onUrlClick("h5.example/help"))
        assertEquals("istudy:///open/web?url=http%3A%2F%2Fh5.example%2Fhelp", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun shareLaunchReportsItsResultToThePage() {
        val web = webPage("https://h5.lessons.example/lesson-web/study-guide")
        val answers = call(web, "share.launch",
            "{\"platforms\":[\"WEIXIN\"],\"type\":\"WEB\",\"content\":{\"title\":\"学习指南\",\"url\":\"https://h5.lessons.example/\"}}")
        await(web, "the share result", answers)
        // started, then WeChat (not installed) fails it
        assertEquals(-9, answers[0]["code"].asInt)
        // The answer echoes the requested platform and content type in data.
        assertEquals("WEIXIN", answers[0]["data"].asJsonObject["platform"].asString)
        assertEquals("WEB", answers[0]["data"].asJsonObject["type"].asString)
    }

    /** pay.launch without a method: the dialog's pick pays; coins pay only an order a test marked paid; an order's own methods are offered as given. */
    @Test
    fun thePayDialogOffersTheAppsMethodsAndCoinsPayOnlyAPaidOrder() {
        logIn("13800000024")
        val web = webPage("https://h5.lessons.example/lesson-web/study-guide")
        // Marks o3 as paid on StandIn; the mark lasts for the class, since StandIn is shared.
        StandIn.call("GET", "/__standin/paid?order=o3", null)
        // o2 is unpaid and gets the balance error with code -1, while o3 gets OK with code 1; both
        // pay with the first listed method.
        for ((order, answer) in listOf("o2" to "充值币余额不足[20000-1]", "o3" to "OK")) {
            val answers = call(web, "pay.launch", "{\"order\":\"$order\"}")
            // Without a method, the paying screen opens a dialog whose list fills later, hence the
            // wait.
            val paying = Robolectric.buildActivity(OrderPayingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val list = (ShadowDialog.getLatestDialog() as AppCompatDialog).findViewById<ListView>(com.seldatra.android.pay.R.id.lv_pay)!!
            waitFor("the pay methods", 50) { (list.adapter?.count ?: 0) > 0 }
            // These are the app's own methods in a fixed order; index 0, gcsbb, is the one
            // clicked.
            assertEquals(listOf("gcsbb", "alipay", "weixin", "otherperson"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as PayMethod).type })
            list.performItemClick(null, 0, 0)
            await(web, "the pay result of $order", answers)
            assertEquals(answer, answers[0]["msg"].asString)
            assertEquals(if (order == "o3") 1 else -1, answers[0]["code"].asInt)
            assertTrue(paying.isFinishing)
        }
        // the order's own methods (as the study-guide page sends them) are offered instead
        call(web, "pay.launch", "{\"order\":\"o1\",\"payMethods\":[{\"type\":\"weixin\",\"name\":\"微信支付\"},{\"type\":\"alipay\",\"name\":\"支付宝支付\"}]}")
        Robolectric.buildActivity(OrderPayingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val list = (ShadowDialog.getLatestDialog() as AppCompatDialog).findViewById<ListView>(com.seldatra.android.pay.R.id.lv_pay)!!
        waitFor("the order's pay methods", 50) { (list.adapter?.count ?: 0) > 0 }
        assertEquals(listOf("weixin", "alipay"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as PayMethod).type })
    }

    /** A pay method the page sends without a "type" is listed with the others; the dialog does not crash. */
    @Test
    fun aPayMethodWithoutATypeIsStillListed() {
        logIn("13800000025")
        val web = webPage("https://h5.lessons.example/lesson-web/study-guide")
        // The first method has only a name; it must still be listed, with type null.
        call(web, "pay.launch", "{\"order\":\"o1\",\"payMethods\":[{\"name\":\"朋友代付\"},{\"type\":\"weixin\",\"name\":\"微信支付\"}]}")
        Robolectric.buildActivity(OrderPayingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val list = (ShadowDialog.getLatestDialog() as AppCompatDialog).findViewById<ListView>(com.seldatra.android.pay.R.id.lv_pay)!!
        waitFor("the order's pay methods", 50) { (list.adapter?.count ?: 0) > 0 }
        assertEquals(listOf("朋友代付", "微信支付"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as PayMethod).name })
        assertEquals(listOf(null, "weixin"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as PayMethod).type })
    }

    /** page.native with a link that has no result to hand back gets an error answer instead of none. */
    @Test
    fun pageNativeWithALinkThatGivesNoResultIsAnsweredWithAnError() {
        val web = webPage("https://h5.lessons.example/lesson-web/study-guide")
        val answers = call(web, "page.native", "{\"url\":\"istudy:///support/staff\"}")
        await(web, "the page.native answer", answers)
        assertEquals(-1, answers[0]["code"].asInt)
        assertEquals("native failed", answers[0]["msg"].asString)
    }

    /** player.play of another sound while one is paused plays the new one, not the paused one. */
    @Test
    fun playingAnotherSoundWhileOneIsPausedPlaysTheNewOne() {
        // Every media source reports a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val web = webPage("https://h5.lessons.example/lesson-web/study-guide")
        val a = "https://api.study.example/media/ld1.mp3"
        val b = "https://api.study.example/media/bg1.mp3"
        // The answer alone does not mean playback has begun, so playing is polled for next.
        await(web, "player.play a", call(web, "player.play", "{\"uri\":\"$a\",\"loop\":1}"))
        waitFor("a playing", 50) { AudioPlayer.isCurrent(a) && AudioPlayer.isPlaying }
        await(web, "player.pause", call(web, "player.pause", null))
        // Pause keeps a as the queue's current task and changes only its state.
        assertEquals(AudioPlayer.AudioTask.STATE_PAUSE, AudioPlayer.taskQueue.current()!!.state)
        await(web, "player.play b", call(web, "player.play", "{\"uri\":\"$b\",\"loop\":1}"))
        // The current task is already b right after the answer, before it plays.
        assertEquals(b, AudioPlayer.taskQueue.current()!!.uri)
        waitFor("b playing", 50) { AudioPlayer.isCurrent(b) && AudioPlayer.isPlaying }
        // AudioPlayer is reached statically, so playback is stopped to keep it from running into
        // the next test.
        call(web, "player.stop", null)
    }
}
