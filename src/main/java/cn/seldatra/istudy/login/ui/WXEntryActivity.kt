/*
 * Exposes the library's WeChat callback activity under this package, unchanged.
 */
package cn.seldatra.istudy.login.ui

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity :WXCallbackActivity()
