/*
 * Shows the about screen: the app version, and a privacy line whose two embedded phrases open the
 * agreement and privacy-policy callbacks when tapped. onCreate wires the toolbar close button and
 * formats the version. It then builds one SpanBuilder in which each phrase gets a clickable span
 * and the theme's link colour, and sets the result on the TextView.
 */
package cn.seldatra.istudy.mine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView

import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.mine.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.seldatra.android.widget.view.QToolbar

import app.core.AppConfigHolder
import app.mine.listeners.AboutUsAgreementCallback
import app.mine.listeners.AboutUsCloseListener
import app.mine.listeners.AboutUsPrivacyCallback
import app.res.SpanBuilder

@Route(path="/mine/about")
class AboutUsActivity : BaseActivity(R.layout.min_activity_about_us_layout) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 导航栏关闭回调
        findViewById<QToolbar>(R.id.mQToolbar)
                .setNavigationOnClickListener(
                        AboutUsCloseListener(
                                this
                        )
                )

        // 版本
        val versionTextView = findViewById<TextView>(R.id.mVersionTv)
        val versionName = getString(R.string.min_version_name)
        // The resource string is a format pattern, and the version name fills its placeholder.
        versionTextView.text = String.format(versionName, AppConfigHolder.getVerName())

        // 隐私协议
        val privacyTextView = findViewById<TextView>(R.id.mPrivacyTv)

        val privacySpan = getString(R.string.min_user_pivacy_server)
        val privacyBuilder = SpanBuilder(privacySpan)

        // 添加声明
        val clauseSpan = getString(R.string.min_log_user_argument)
        privacyBuilder.clickable(clauseSpan, AboutUsAgreementCallback(this), false)
        // 主题中的链接颜色，取不到时为黑色
        val typedValue = TypedValue()
        // Both phrases share this colour; black is used when the theme does not resolve the link
        // attribute.
        val colorAccent = if (theme.resolveAttribute(R.attr.textColorLink, typedValue, true)) typedValue.data else Color.BLACK
        privacyBuilder.colorize(this, clauseSpan, colorAccent)

        // 添加隐私政策
        val policySpan = getString(R.string.min_user_privacy)
        privacyBuilder.clickable(policySpan, AboutUsPrivacyCallback(this), false)
        privacyBuilder.colorize(this, policySpan, colorAccent)

        privacyTextView.text = privacyBuilder.builder

        // Without LinkMovementMethod the clickable spans are drawn but never receive taps.
        privacyTextView.movementMethod = LinkMovementMethod.getInstance()
    }
}
