/*
 * Binds push to the profile's user. Only a SUCCESS resource with a profile and a non-null userId
 * reaches PushManager.bindUser; anything else is ignored.
 */
package app.main.listeners

import androidx.lifecycle.Observer
import user.profile.UserProfile
import app.push.PushManager
import app.data.Resource

object ResponseMessageObserver : Observer<Resource<UserProfile>?> {
    override fun onChanged(value: Resource<UserProfile>?) {
        value?.let { res ->
            if (res.status == Resource.Status.SUCCESS) {
                res.data?.let { profile ->
                    profile.userId?.let { uid ->
                        PushManager.bindUser(uid)
                    }
                }
            }
        }
    }
}
