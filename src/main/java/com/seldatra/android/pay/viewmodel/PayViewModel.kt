/*
 * Supplies the pay screen with the pay methods, loaded through PayMethodLoader each time
 * loadMethods fires the trigger, and with the order's pay parameters, fetched in a liveData block.
 */
package com.seldatra.android.pay.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.auth.jwt.AuthHolder
import app.data.Resource
import app.http.HttpRequest
import app.http.NetworkClient
import app.pay.method.PayMethodItem
import app.pay.repository.PayRepositoryHolder
import app.pay.transform.PayMethodLoader
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import com.seldatra.android.pay.PayMethod
import com.seldatra.android.pay.repository.remote.result._3rdPayParamResult

/**
 * The pay screen's data: the pay methods to offer (the order's own, or the app's list) and the
 * pay parameters of the order for the chosen method.
 */
class PayViewModel : ViewModel() {
    @JvmField
    var payMethods: MutableList<PayMethod> = ArrayList()
    @JvmField
    val repository = PayRepositoryHolder()

    /**
     * Its value carries no meaning; setting it only makes switchMap run the loader again.
     */
    private val trigger = MutableLiveData<Int>()

    @Suppress("UNCHECKED_CAST")
    val methods: LiveData<Resource<List<PayMethodItem>>> = Transformations.switchMap(
        trigger, PayMethodLoader(this) as Function<Int, LiveData<Resource<List<PayMethodItem>>>>
    )

    fun loadMethods() {
        // Uses setValue, so it must be called on the main thread; setting the same value each time
        // still notifies switchMap.
        trigger.value = 1
    }

    /** The pay parameters of an order: /inner4/pay/params {order_id, pay_type}. */
    fun payParams(orderId: String?, payType: String): LiveData<ResponseResult<_3rdPayParamResult>> = liveData {
        // Each call returns a new LiveData whose request runs once it is observed. A null orderId
        // is sent as an empty string, and the request carries AuthHolder's interceptor.
        val request = HttpRequest("https://api.service.example/inner4/pay/params", null)
        request.interceptor = AuthHolder.instance
        request.addParam("order_id", orderId ?: "")
        request.addParam("pay_type", payType)
        emit(NetworkClient.request(request, object : TypeToken<ResponseResult<_3rdPayParamResult>>() {}.type))
    }
}
