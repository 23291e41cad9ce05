/*
 * Reacts to the check-bind result for a mobile number. Success with no data, or failure code 5,
 * re-posts the activity's current bind parameters; other failures toast a message. Success with
 * data loads the local WeChat account on the IO dispatcher, then shows a dialog listing the
 * returned account and the local one. The dialog's bind button gets a click listener built from
 * the dialog, the adapter and a selection listener. A registered choice is rejected; any other
 * choice posts a bind-and-login request with its bind type. An exposure trace event is then sent.
 */
package app.login.callback

import androidx.lifecycle.Observer
import android.app.AlertDialog
import android.app.Application
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.ToastUtils
import app.data.Resource
import app.data.Resource.Status
import app.trace.api.TraceSenderHolder
import app.login.model.LoginAccount
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.repo.map.transCurrentWexinLoginAccountToVO
import cn.seldatra.istudy.login.ui.AccountAdapter
import cn.seldatra.istudy.login.ui.BindMobileActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BindResultObserver<T: Any?>(private val activity: BindMobileActivity) :  Observer<T> {
    override fun onChanged(it: T) {
        if (it !is Resource<*>) {
            return
        }
        when (it.status) {
            Status.SUCCESS -> {
                // No account data came back, so the flow continues with the current bind
                // parameters and no dialog is shown.
                if (it.data == null) {
                    BindMobileActivity.postBindParam(activity, BindMobileActivity.getBindParam(activity))
                } else {
                    // Each result creates its own main-thread scope that is not tied to the
                    // activity lifecycle, which is why the activity state is checked after the IO
                    // step.
                    CoroutineScope(Dispatchers.Main).launch {
                        // Runs on the IO dispatcher, then resumes on Main for all the dialog work
                        // below.
                        val localAccount = withContext(Dispatchers.IO) { transCurrentWexinLoginAccountToVO() }
                        // Stops if the activity began finishing or was destroyed while the lookup
                        // ran, because showing a dialog on it can fail.
                        if (activity.isFinishing || activity.isDestroyed) {
                            return@launch
                        }
                        // The list order sets the rows, with the server-returned account first and
                        // the local account second. The cast assumes success data is a
                        // LoginAccount.
                        val accounts = listOf(it.data!! as LoginAccount, localAccount)
                        val accountListener: AccountSelectListener = object :
                            AccountSelectListener {
                            override fun onAccountSelected(account: LoginAccount) {
                                // An already registered account cannot be bound, so only a toast
                                // is shown and no request is posted.
                                if (account.registered) {
                                    ToastUtils.showToast(R.string.log_mobile_already_register)
                                } else {
                                    val viewModel = BindMobileActivity.getViewModel(activity)
                                    val param = BindMobileActivity.getBindParam(activity)
                                    // The chosen account's bind type is copied into the bind
                                    // parameters before the request is posted.
                                    param.bindType = account.bindType
                                    viewModel.bindAndLoginRequest.postValue(param)

                                    // For tracking, bind type "weixin" reports "wechat" and any
                                    // other type reports "m_account".
                                    if (account.bindType == "weixin") {
                                        viewModel.trackSignButtonClick("wechat")
                                    } else {
                                        viewModel.trackSignButtonClick("m_account")
                                    }
                                }
                            }
                        }

                        // Inflated against the content view for layout params but not attached,
                        // since the dialog takes it as its content.
                        val vm: View =
                            activity.layoutInflater.inflate(
                                R.layout.log_dialog_check_bind_account_layout,
                                activity.window.decorView.findViewById<ViewGroup>(android.R.id.content),
                                false
                            )
                        val ad = AlertDialog.Builder(activity, R.style.DialogTheme).create()
                        ad.setCanceledOnTouchOutside(false)
                        // setContentView comes after show() because AlertDialog installs its own
                        // layout when it is first created, and that layout would replace a view
                        // set earlier.
                        ad.show()
                        ad.setContentView(vm)
                        ad.window?.run {
                            this.setGravity(Gravity.CENTER)
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                            this.setLayout(-1, -2)
                        }
                        val bindBtn: TextView = vm.findViewById(R.id.bind_btn)
                        val accountRv: RecyclerView = vm.findViewById(R.id.account_rv)
                        val adapter = AccountAdapter(activity, accounts, ChooseButtonResetCallback(bindBtn))
                        accountRv.adapter = adapter
                        bindBtn.setOnClickListener(AccountDialogClickListener(ad, adapter, accountListener))

                        val vm1 = BindMobileActivity.getViewModel(activity)
                        val args = HashMap<String, String>()
                        args["event"] = "show_bind_window"
                        args["__t_cie_"] = "1"
                        // The trace sender must already be set, or the !! throws here after the
                        // dialog is already showing.
                        TraceSenderHolder.sender!!.send(vm1.getApplication<Application>(), "show_bind_window", args)
                    }
                }
            }
            Status.FAILED -> {
                // error code 5 continues with the current bind param
                if (it.code == 5) {
                    BindMobileActivity.postBindParam(activity, BindMobileActivity.getBindParam(activity))
                } else {
                    // The server message is preferred, and the generic verify-error string is used
                    // when it is null.
                    ToastUtils.showToast(
                        it.message
                            ?: activity.getString(R.string.log_code_verify_validate_error)
                    )
                }
            }
            else -> {}
        }
    }
}
