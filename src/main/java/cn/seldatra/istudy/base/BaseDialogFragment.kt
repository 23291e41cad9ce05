/*
 * Gives every dialog fragment deriving from it a mutable dataLoaded flag, false at creation.
 */
package cn.seldatra.istudy.base

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's full-screen dialogs; dataLoaded is the same flag BaseFragment keeps.
 */
abstract class BaseDialogFragment : DialogFragment() {
    var dataLoaded: Boolean = false
}
