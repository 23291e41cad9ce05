/*
 * Drives the course tab end to end under Robolectric against the StandIn server, which is started
 * once for the class. Each test goes through courseTab: launcher SplashActivity, an optional
 * login, MainActivity, then the second bottom tab. Tests then wait with waitFor on adapters,
 * ViewModel LiveData or StandIn endpoints. They lay lists out by hand so view holders exist, and
 * they follow started intents with shadowOf(app).nextStartedActivity into later screens. Consent
 * is set before every test and the account is logged out after, so every test begins from the same
 * anonymous state; the main looper is advanced explicitly, because Robolectric runs posted work
 * only when idled.
 */
package cn.seldatra.istudy.course

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.bridge.FeatureFlags
import app.cache.PrefsStore
import app.launch.AppSteps
import app.launch.LaunchApp
import app.launch.StandIn
import app.launch.waitFor
import cn.seldatra.istudy.MainActivity
import cn.seldatra.istudy.R
import cn.seldatra.istudy.SplashActivity
import cn.seldatra.istudy.course.ui.CourseFragment
import cn.seldatra.istudy.course.ui.TimeTableActivity
import cn.seldatra.istudy.course.ui.TimeTableFragment
import cn.seldatra.istudy.course.ui.UnFinishLessonActivity
import cn.seldatra.istudy.base.header.CustomFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import cn.seldatra.istudy.course.ui.TodayCourseFragment
import cn.seldatra.istudy.course.viewmodel.CourseViewModel
import cn.seldatra.istudy.login.ui.LoginActivity
import cn.seldatra.istudy.ui.widget.CustomBottomTabLayout
import cn.seldatra.istudy.ui.widget.LottieTabView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import app.push.PushManager
import app.data.Resource
import app.push.PushMessageReceiver
import cn.seldatra.istudy.SchemeActivity
import com.tencent.android.tpush.XGPushBaseReceiver
import login.db.entity.AccountEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The course tab as the user reaches it: launcher, /app/main, the second bottom tab. */
@RunWith(RobolectricTestRunner::class)
class CourseTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = StandIn.start()
    }

    /**
     * A getter rather than a stored value, so it always reads the application Robolectric created
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Marks privacy consent as given before each test, so the launch in courseTab starts from a
     * consented app.
     */
    @Before
    fun consentGiven() = AppSteps.consentGiven(app)

    /** Back to an anonymous account, as the other tests start from. */
    @After
    fun logOut() = AppSteps.logOut()

    /**
     * Runs queued main-looper work for 50 ms of simulated time; the paused looper runs posted
     * messages and delays only when told to.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))


    /** Launcher, then (signed in with [mobile] when given) the main screen on its course tab. */
    private fun courseTab(mobile: String?): MainActivity {
        // The manifest's launcher intent, so SplashActivity starts as a tap on the icon would
        // start it; the !! fails the test at once if no launcher activity is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        // Polls up to 50 times until the splash has set an account with a non-empty user token, so
        // the login and tab steps below see a settled account.
        waitFor("the account", 50) { AccountManager.currentAccount != null && AccountManager.userToken.isNotEmpty() }
        if (mobile != null) logIn(mobile)
        // 1.5 s of simulated time lets the splash's delayed work run and start MainActivity, which
        // the next line picks up as the next started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // Builds MainActivity from the intent the splash actually started, so its extras are the
        // ones the app set.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Child 1 of the bottom tab layout is the course tab; a click goes through the layout's
        // own click handling instead of setting the pager directly.
        main.findViewById<CustomBottomTabLayout>(R.id.mBottomTabView).getChildAt(1).performClick()
        idle()
        return main
    }

    /** The SMS login's outcome: the server's registered user of that mobile, handed to AccountManager. */
    private fun logIn(mobile: String) { AppSteps.logIn(mobile) }

    /**
     * Searches the activity's whole window, so it also finds lists inside nested fragments.
     */
    private fun list(main: MainActivity, id: Int) = main.findViewById<RecyclerView>(id)

    /** A layout pass of [activity]'s window at 720x1280. */
    private fun layOut(activity: android.app.Activity) = activity.window.decorView.run {
        // EXACTLY specs fix the decor view at 720x1280; without a measure and layout pass, views
        // stay at zero size and the height checks below would read 0.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
    }

    /**
     * Follows one signed-in user from today's lessons to a timetable link and then to my courses,
     * and finally switches users to check the today list is cleared rather than kept.
     */
    @Test
    fun loggedInTheTodayPageListsTheDaysLessonsAndACourseOpensItsTimetable() {
        val main = courseTab("13800000001")
        // itemCount counts as 0 while the adapter is missing, so the wait ends on the first
        // non-empty list.
        waitFor("today's lessons", 50) { (list(main, R.id.mTodayCourseRv).adapter?.itemCount ?: 0) > 0 }
        val rv = list(main, R.id.mTodayCourseRv)
        // course c1 started 8 days ago: lesson 3 is today, lesson 4 tomorrow, lesson 2 is overdue
        assertEquals(2, rv.adapter!!.itemCount)
        // An unspecified measure and a tall layout make the list bind a holder for every row;
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("静夜思", first.findViewById<TextView>(R.id.lesson_name_tv).text.toString())
        // The make-up hint shows on this row because c1 has an overdue lesson; the paging test
        // below opens the unfinished list from this same view.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.course_alert_study_tips_tv).visibility)

        // The timetable button starts TimeTableActivity with the row's timetable and course ids as
        // string extras; the activity itself is not built here.
        first.findViewById<View>(R.id.course_table_btn).performClick()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals("cn.seldatra.istudy.course.ui.TimeTableActivity", intent.component?.className)
        assertEquals("tb1", intent.getStringExtra("time_table_id"))
        assertEquals("c1", intent.getStringExtra("course_id"))

        // my courses (the page the main screen asks for): both of the user's courses; the one not
        // started yet can't be studied
        ViewModelProvider(main)[CourseViewModel::class.java].subTabIndex.value = 1
        waitFor("my courses", 50) { (list(main, R.id.mMyCourseRv).adapter?.itemCount ?: 0) > 0 }
        val mine = list(main, R.id.mMyCourseRv)
        assertEquals(2, mine.adapter!!.itemCount)
        // The same manual layout as above, so both rows get view holders.
        mine.measure(0, 0); mine.layout(0, 0, 1080, 4000)
        val names = (0..1).map { mine.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("小学语文阅读", names[0].findViewById<TextView>(R.id.course_name_tv).text.toString())
        // Buttons are read in adapter order: the started course can be studied, the second one
        // cannot.
        assertTrue(names[0].findViewById<View>(R.id.lesson_study_btn).isEnabled)
        assertFalse(names[1].findViewById<View>(R.id.lesson_study_btn).isEnabled)

        // then a user with nothing today: the empty view alone, without the last user's lessons
        logIn("13900000002")
        // The today page is a child of CourseFragment, so it is found through that fragment's
        // childFragmentManager, not the activity's.
        val today = main.supportFragmentManager.fragments.first { it is CourseFragment }
            .childFragmentManager.fragments.first { it is TodayCourseFragment }
        // findViewById may return null until the empty view exists; isShown needs the view and
        // every ancestor to be visible.
        waitFor("the empty view", 50) { today.requireView().findViewById<View?>(R.id.chose_course_btn)?.isShown == true }
        // The list found for the first user is now hidden, so none of that user's rows stay on
        // screen.
        assertFalse(rv.isShown)
    }

    /**
     * With no login, courseTab keeps the anonymous account from the splash, so the today page
     * shows its empty view with a login prompt.
     */
    @Test
    fun loggedOutTheEmptyViewLeadsToLogin() {
        val main = courseTab(null)
        val today = main.supportFragmentManager.fragments.first { it is CourseFragment }
            .childFragmentManager.fragments.first { it is TodayCourseFragment }
        var button: TextView? = null
        // The lambda stores the button it finds, so the assertions below use the same view the
        // wait found.
        waitFor("the empty view", 50) {
            button = today.requireView().findViewById(R.id.chose_course_btn)
            button != null
        }
        assertEquals(app.getString(R.string.cos_go_login), button!!.text.toString())
        button!!.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /**
     * Opens c1's timetable from today's first row, then checks its months, the first month's plans
     * and the trace event sent to StandIn.
     */
    @Test
    fun aCourseOpensItsTimetableWithItsPlans() {
        val main = courseTab("13800000001")
        waitFor("today's lessons", 50) { (list(main, R.id.mTodayCourseRv).adapter?.itemCount ?: 0) > 0 }
        val rv = list(main, R.id.mTodayCourseRv)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.course_table_btn).performClick()
        // Built from the intent the click started, which carries the time_table_id and course_id
        // extras checked in the first test.
        val table = Robolectric.buildActivity(TimeTableActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the months of timetable tb1 as tabs, on the current one (today's lesson is in the first)
        waitFor("the months", 50) { table.items.size == 2 }
        // Laid out so the content container gets a real height; a height of 0 would mean the pages
        // are not shown.
        layOut(table)
        assertTrue(table.findViewById<View>(R.id.mContanier).height > 0)
        val tabs = table.findViewById<TabLayout>(R.id.mCourseTabLayout)
        assertEquals(listOf("第一月", "第二月"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the first month's page: its heading, its weeks and their lessons
        var page: TimeTableFragment? = null
        // The page is looked up again on every poll because its fragment may not exist yet;
        // parentId m1 picks the first month.
        waitFor("the month's plans", 50) {
            page = table.supportFragmentManager.fragments.filterIsInstance<TimeTableFragment>().firstOrNull { it.parentId == "m1" }
            (page?.timeTableAdapter?.itemCount ?: 0) > 0
        }
        // Each entry carries either a planTitle or a name; falling back to name gives one title
        // per heading, week or lesson.
        val titles = page!!.timeTableAdapter.newDataLists.map { it.planTitle ?: it.name }
        // The titles are passed as the failure message so a failure shows what was there; order
        // and extra entries are not checked.
        assertTrue(titles.toString(), titles.containsAll(listOf("拼音复习", "声母", "朗读入门", "静夜思")))
        // the screen's trace event reached the server, signed
        waitFor("the timetable's trace", 50) {
            // Polls the StandIn event log, whose data array holds the received events, for a
            // show_timetable event naming c1; other events are ignored.
            JsonParser.parseString(StandIn.call("GET", "/__standin/trace/events", null)).asJsonObject["data"].asJsonArray
                .any { it.asJsonObject["event"]?.asString == "show_timetable" && it.asJsonObject["course_id"]?.asString == "c1" }
        }
    }

    /**
     * Checks that the unfinished-lesson list loads ten at a time and stops on the footer's no-more
     * state.
     */
    @Test
    fun theMakeUpListPagesToItsEnd() {
        val main = courseTab("13800000001")
        waitFor("today's lessons", 50) { (list(main, R.id.mTodayCourseRv).adapter?.itemCount ?: 0) > 0 }
        val rv = list(main, R.id.mTodayCourseRv)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        // The row's make-up hint opens UnFinishLessonActivity.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.course_alert_study_tips_tv).performClick()
        val makeUp = Robolectric.buildActivity(UnFinishLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // course c1 has 11 lessons due and not finished: 10 a page
        waitFor("the first page", 50) { makeUp.mTimeTableAdapter.itemCount == 10 }
        layOut(makeUp)
        assertTrue(makeUp.findViewById<View>(R.id.mUnFinishLessonRv).height > 0)
        assertEquals("共11节课待补", makeUp.findViewById<TextView>(R.id.mUnFinishLessonTotalTv).text.toString())
        val refresh = makeUp.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)
        // autoLoadMore triggers the layout's load-more as a pull-up would; the second page adds
        // the one remaining lesson, so 10 + 1 = 11.
        refresh.autoLoadMore()
        waitFor("the second page", 50) { makeUp.mTimeTableAdapter.itemCount == 11 }
        assertEquals("复习二", makeUp.mTimeTableAdapter.newDataLists.last().name)
        // a third page is empty: the footer says there is no more
        refresh.autoLoadMore()
        // The footer is looked for among the refresh layout's direct children; single() fails if
        // there is none or more than one.
        val footer = (0 until refresh.childCount).map { refresh.getChildAt(it) }.filterIsInstance<CustomFooter>().single()
        // After the empty third page the footer reports no more data and the count stays at 11, so
        // an empty page appends nothing.
        waitFor("the end", 50) { footer.noMoreData }
        assertEquals(11, makeUp.mTimeTableAdapter.itemCount)
    }

    /** Push: the token registered at start is bound to the user who logs in. */
    @Test
    fun thePushTokenIsBoundToTheUserOnLogin() {
        // courseTab covers both the start-up push registration and the login, so PushManager.token
        // must be set by the next line.
        courseTab("13900000002")
        val token = PushManager.token
        assertTrue(token.isNotEmpty())
        waitFor("the binding", 50) {
            // StandIn's binding lookup for this token must contain the logged-in user's id as a
            // quoted string; the check is a plain substring match on the response.
            StandIn.call("GET", "/__standin/push/bound?token=$token", null).contains("\"10000002\"")
        }
    }

    /** Push: a pushed unread count reaches the mine tab's badge; an opened notification opens its link. */
    @Test
    fun pushedMessagesReachTheBadgeAndAnOpenedNotificationOpensItsLink() {
        // Stays anonymous and waits for the first unread-count request to succeed, so the pushed
        // counts are applied after it.
        val main = courseTab(null)
        waitFor("the unread count", 50) { main.userViewModel.unReadCountResult.value?.status == Resource.Status.SUCCESS }
        val badge = main.findViewById<LottieTabView>(R.id.mine).markerView
        // A count of 0 must hide the mine tab's badge and 3 must show it; the second push
        // therefore changes the visibility.
        for (count in listOf(0, 3)) {
            // Calls the receiver directly with the push-message action; custom_content carries the
            // JSON it reads, with eName and unReadCount.
            PushMessageReceiver().onReceive(app, Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra("custom_content", """{"eName":"NewHWNotification","unReadCount":$count}"""))
            idle()
            assertEquals(if (count > 0) View.VISIBLE else View.GONE, badge.visibility)
        }
        // Cleared so the next started intent is the one the notification's link produces.
        shadowOf(app).clearNextStartedActivities()
        // The feedback action carries a url in custom_content; the receiver starts an intent for
        // it, which must resolve to SchemeActivity.
        PushMessageReceiver().onReceive(app, Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
            .putExtra("custom_content", """{"url":"istudy:///course/timetable/info?tb_id=tb1&course_id=c1"}"""))
        val view = shadowOf(app).nextStartedActivity
        assertEquals(SchemeActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        // SchemeActivity dispatches the link: the timetable path with tb_id becomes
        // TimeTableActivity with time_table_id tb1.
        Robolectric.buildActivity(SchemeActivity::class.java, view).setup()
        idle()
        val table = shadowOf(app).nextStartedActivity
        assertEquals(TimeTableActivity::class.java.name, table.component?.className)
        assertEquals("tb1", table.getStringExtra("time_table_id"))
    }
}
