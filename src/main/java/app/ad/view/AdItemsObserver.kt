/*
 * Passes LiveData resource updates to a banner view. A success hands over its list, a failure
 * clears the banner with null, and any other status is ignored.
 */
package app.ad.view

import androidx.lifecycle.Observer
import app.ad.model.AdItem
import app.data.Resource
import app.data.Resource.Status
import com.seldatra.android.ad.view.ADBannerView

class AdItemsObserver<T>(
    private val adView: ADBannerView
) : Observer<Resource<List<AdItem>>> {
    override fun onChanged(resource: Resource<List<AdItem>>) {
        when (resource.status) {
            Status.SUCCESS -> ADBannerView.updateItems(adView, resource.data)
            Status.FAILED -> ADBannerView.updateItems(adView, null)
            else -> {}
        }
    }
}
