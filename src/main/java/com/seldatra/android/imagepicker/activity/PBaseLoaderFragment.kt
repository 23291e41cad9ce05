/*
 * Requires each picker screen, a Fragment and PickerHost, to implement taking a photo and handling
 * the other choice.
 */
package com.seldatra.android.imagepicker.activity

import androidx.fragment.app.Fragment
import app.core.picker.host.PickerHost

/**
 * The base of the picker's screens: the take-photo dialog of the UI callback calls back here.
 */
abstract class PBaseLoaderFragment : Fragment(), PickerHost {
    abstract fun takePhoto()

    abstract fun handleOtherChoice()
}
