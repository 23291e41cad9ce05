/*
 * Drives EditBabyInfoActivity from the loaded child profile. FAILED, LOADING and SUCCESS each
 * switch the progress view, and SUCCESS also fills the form from the data. Any other status
 * changes nothing.
 */
package app.mine.listeners

import android.widget.EditText
import androidx.lifecycle.Observer
import user.profile.UserProfileExtra
import app.data.Resource
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity

class BabyInfoLoadObserver(
    private val activity: EditBabyInfoActivity
) : Observer<Resource<UserProfileExtra?>> {
    override fun onChanged(value: Resource<UserProfileExtra?>) {
        when (value.status) {
            Resource.Status.FAILED -> {
                EditBabyInfoActivity.progressOf(activity).showError()
            }
            Resource.Status.LOADING -> {
                EditBabyInfoActivity.progressOf(activity).showLoading()
            }
            Resource.Status.SUCCESS -> {
                EditBabyInfoActivity.progressOf(activity).showContent()
                // BabyInfo
                activity.let {
                    // In force mode an existing profile closes the screen at once with no exit
                    // animation, and the form is never filled; with no profile, the screen stays
                    // open for entry.
                    if (it.force && value.data != null) {
                        it.finish()
                        it.overridePendingTransition(0, 0)
                        return@let
                    }
                    // Each optional field is copied only when it is non-null, so a missing avatar,
                    // birthday or gender keeps whatever value the activity already held.
                    value.data?.let { extra ->
                        it.kidId = extra.id
                        extra.avatar?.let { avatar ->
                            it.avatarUrl = avatar
                            it.showAvatar(avatar)
                        }
                        extra.birthday?.let { birthday ->
                            it.birthday = birthday
                            it.findViewById<EditText>(R.id.mBirthdayBtn).setText(birthday)
                        }
                        extra.gender?.let { gender ->
                            it.gender = gender
                            // Passes true only for the gender string "1"; "2", "0" or any other
                            // value passes false.
                            it.selectGender(gender == "1")
                        }
                    }
                }
            }
        }
    }
}
