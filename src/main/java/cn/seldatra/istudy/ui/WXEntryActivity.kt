/*
 * Exposes the Umeng WeChat callback activity in this package, unchanged.
 */
package cn.seldatra.istudy.ui

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity: WXCallbackActivity()
