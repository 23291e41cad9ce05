/*
 * Turns three kinds of request failure into user toasts. The codes, subcodes and messages passed
 * in are ignored, so each case shows one fixed string.
 */
package cn.seldatra.istudy.lifecycle

import cn.seldatra.istudy.R

import lib.base.core.platform.PlatformCallback
import lib.base.core.util.ui.ToastUtil

class ErrorToastCallback : PlatformCallback() {
  override fun onNetworkUnavailable(code: Int) {
    ToastUtil.show(R.string.network_unavailable)
  }

  override fun onResultInvalid(code: Int, subCode: Int, msg: String?) {
    ToastUtil.show(R.string.result_data_invalid)
  }

  override fun onVersionOutOfDate(code: Int) {
    ToastUtil.show(R.string.version_is_out_of_date)
  }
}
