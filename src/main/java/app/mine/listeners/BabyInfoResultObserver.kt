/*
 * Reacts to a result pair of code and payload. Code 200 builds a KidProfile from the form and
 * starts the save, whose progress BabyInfoSaveObserver reports. Codes 100 and 300 restore the
 * content view and show the message as a toast. Every other code is ignored.
 */
package app.mine.listeners

import android.widget.EditText
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import app.cache.ToastUtils
import app.mine.repo.UserAndKidPoster
import app.mine.api.model.KidProfile
import app.mine.api.model.KidValueHolder
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity
import cn.seldatra.istudy.mine.viewmodel.PostUserBabyInfoMap

class BabyInfoResultObserver(
    val activity: EditBabyInfoActivity
) : Observer<Pair<Int, Any?>> {
    override fun onChanged(value: Pair<Int, Any?>?) {
        // A null pair throws here, and the payload must be a String or null, or the casts below
        // throw.
        val result = value!!
        when (result.first) {
            200 -> {
                // the kid view model has to be initialized here
                activity.kidVM
                val msg = result.second as String?
                activity.let {
                    val holder = KidValueHolder()
                    holder.value = msg

                    val profile = KidProfile()
                    // An empty or missing kidId is sent as "0".
                    profile.name = if (it.kidId?.isNotEmpty() == true) it.kidId else "0"
                    profile.avatar = it.findViewById<EditText>(R.id.mNickNameEditorView)
                        .text.trim().toString()
                    var gender = "0"
                    // checkedRadioButtonId is -1 when nothing is checked, so gender stays "0"; the
                    // boy button gives "1" and the girl button gives "2".
                    val ch = it.findViewById<RadioGroup>(R.id.render_radio_grp).checkedRadioButtonId
                    if (ch == R.id.mBoyBtn) {
                        gender = "1"
                    } else if (ch == R.id.mGirlBtn) {
                        gender = "2"
                    }
                    profile.gender = gender
                    profile.birthday = it.birthday

                    // Each 200 result builds a new liveData block that runs UserAndKidPoster, maps
                    // it through PostUserBabyInfoMap, and observes it with a new
                    // BabyInfoSaveObserver on the activity's lifecycle. The block starts once that
                    // observer is active.
                    Transformations.map(
                        liveData(block = UserAndKidPoster(holder, profile)),
                        PostUserBabyInfoMap()
                    )
                }.observe(activity, BabyInfoSaveObserver(this))

            }
            100, 300 -> {
                EditBabyInfoActivity.progressOf(activity).showContent()
                val msg = result.second as String?
                val ts = if (msg?.isNotEmpty() == true) msg else
                    activity.getString(R.string.min_upload_avatar_faild)
                ToastUtils.showToast(ts)
            }
        }
    }
}
