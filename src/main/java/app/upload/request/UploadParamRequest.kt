/*
 * Parses a ResponseResult wrapping DataBean and forwards the outcome to an optional
 * ResultCallback. With a null callback, every outcome is dropped.
 */
package app.upload.request

import app.http.ResponseHandler
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import com.seldatra.android.upload.repo.result.UploadParmResult.DataBean
import java.lang.reflect.Type

class UploadParamRequest(val callback: ResultCallback<DataBean>?): ResponseHandler<DataBean>() {

    override fun getResponseType(): Type = object: TypeToken<ResponseResult<DataBean>>() {}.type

    override fun onFailure(result: ResponseResult<DataBean>?) {
        callback?.onFailure(result!!.resultFlags, result.displayMessage)
    }

    override fun onComplete(result: ResponseResult<DataBean>?) {
        // Success needs isSuccess and non-null data. Any other completed result is reported with
        // code, whereas onFailure above passes resultFlags.
        if (result?.data != null && result.data != null && result.isSuccess) {
            callback?.onSuccess(result.data!!)
        } else {
            callback?.onFailure(result!!.code, result.displayMessage)
        }
    }
}
